/*
 * Stores the entity it receives in the view model's incorrectQuestion field, replacing any earlier
 * value.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.IsIncorrectQuestionEntity

class IsIncorrectQuestionSuccessHandler(
    private val viewModel: ExerciseViewModel
) : suspend (IsIncorrectQuestionEntity) -> Unit {
    override suspend fun invoke(resource: IsIncorrectQuestionEntity) {
        viewModel.incorrectQuestion.value = resource
    }
}
