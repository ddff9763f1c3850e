package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResult

/**
 * Replaces any earlier Success in newsDetail with this error.
 */
internal fun ExerciseViewModel.onResourceListFailed(error: ApiException) {
    newsDetail.value = ApiResult.Error(exception = error)
}
