package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.ResourceEntityWrapper

/**
 * Writes the same resourceList as onResourceListFailed, so the last write wins.
 */
internal fun ExerciseViewModel.onResourceListLoaded(data: ResourceEntityWrapper) {
    resourceList.value = ApiResult.Success(data = data)
}
