package com.qy.xyyixin.entity.database

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One question of an exam paper with its score and the user's answer; stored as JSON inside exam.questions.
 */
@Parcelize
data class ExamQuestion(
    val question_id: Int? = null,
    val score: Float? = null,
    var answer: String? = null,
    var isCorrect: Boolean? = null
) : Parcelable
