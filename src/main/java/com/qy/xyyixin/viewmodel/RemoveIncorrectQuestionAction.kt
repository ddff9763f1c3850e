/*
 * Shows the remove-incorrect-question toast, then clears the view model's incorrect question,
 * ignoring the result it gets.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.utils.ToastUtils
import com.qy.xyyixin.R

internal class RemoveIncorrectQuestionAction(private val viewModel: ExerciseViewModel) {
    suspend operator fun invoke(result: Any?) {
        ToastUtils.showToast(R.string.remove_incorrect_question)
        viewModel.incorrectQuestion.value = null
    }
}
