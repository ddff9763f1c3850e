package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResult

/**
 * Replaces any earlier Success in resourceList with this error.
 */
internal fun ExerciseViewModel.onResourceListFailed(error: ApiException) {
    resourceList.value = ApiResult.Error(exception = error)
}
