/*
 * Wraps a loaded news list in Success and publishes it to newsList.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.NewsEntityWrapper

internal fun ExerciseViewModel.onNewsListLoaded(data: NewsEntityWrapper) {
    newsList.value = ApiResult.Success(data = data)
}
