/*
 * Wraps the exception in ApiResult.Error and stores it in wrongQuestionCollectList, the field that
 * the success handler fills with ApiResult.Success.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResult

class WrongQuestionCollectListErrorHandler(
    private val viewModel: ExerciseViewModel
) : suspend (ApiException) -> Unit {
    override suspend fun invoke(exception: ApiException) {
        viewModel.wrongQuestionCollectList.value = ApiResult.Error(exception)
    }
}
