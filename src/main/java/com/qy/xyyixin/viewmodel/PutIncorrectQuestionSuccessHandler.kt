/*
 * Writes the entity it receives into incorrectQuestion, the same view model field
 * IsIncorrectQuestionSuccessHandler sets, so the latest write wins.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.IsIncorrectQuestionEntity

class PutIncorrectQuestionSuccessHandler(
    private val viewModel: ExerciseViewModel
) : suspend (IsIncorrectQuestionEntity) -> Unit {
    override suspend fun invoke(resource: IsIncorrectQuestionEntity) {
        viewModel.incorrectQuestion.value = resource
    }
}
