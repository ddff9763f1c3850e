package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResult

class CommitShareErrorHandler(private val viewModel: UserViewModel) {
    suspend fun handle(e: ApiException) {
        // Wraps the exception in ApiResult.Error so observers of commitShareResult receive the
        // failure.
        viewModel.commitShareResult.value = ApiResult.Error(e)
    }
}
