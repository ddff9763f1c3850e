package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResult

class CommitShareSuccessHandler(private val viewModel: UserViewModel) {
    suspend fun handle(response: Any?) {
        // The response is ignored; success is reported on commitShareResult with no payload.
        viewModel.commitShareResult.value = ApiResult.Success()
    }
}
