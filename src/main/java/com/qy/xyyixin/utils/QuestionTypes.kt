package com.qy.xyyixin.utils

import androidx.annotation.StringRes
import com.qy.xyyixin.R

/**
 * Names of the question type codes of the bank, shown in the tag before each question.
 */
object QuestionTypes {
    @StringRes
    fun nameRes(type: Int?): Int = when (type) {
        1 -> R.string.single_choice
        2 -> R.string.multiple_choice
        3 -> R.string.judge_question
        4 -> R.string.question_answer
        5 -> R.string.writing_question
        6 -> R.string.analyse_choice
        7 -> R.string.comment
        9 -> R.string.essay_question
        10 -> R.string.design_question
        else -> R.string.short_answer
    }
}
