package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResult

/**
 * Shares newsList with onNewsListLoaded, so whichever runs last wins.
 */
internal fun ExerciseViewModel.onNewsListFailed(error: ApiException) {
    newsList.value = ApiResult.Error(exception = error)
}
