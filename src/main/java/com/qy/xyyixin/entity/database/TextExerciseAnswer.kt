package com.qy.xyyixin.entity.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The text the user wrote for a text question (local table `text_exercise_answer`).
 */
@Entity(tableName = "text_exercise_answer")
data class TextExerciseAnswer(
    @PrimaryKey val question_id: Int,
    val answer: String?
)
