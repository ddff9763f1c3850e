/*
 * Wraps the received wrapper in ApiResult.Success and stores it in wrongQuestionCollectList, so
 * observers read a single field that holds either this result or the error handler's.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.WrongQuestionCollectWrapper

class WrongQuestionCollectListSuccessHandler(
    private val viewModel: ExerciseViewModel
) : suspend (WrongQuestionCollectWrapper) -> Unit {
    override suspend fun invoke(resource: WrongQuestionCollectWrapper) {
        viewModel.wrongQuestionCollectList.value = ApiResult.Success(resource)
    }
}
