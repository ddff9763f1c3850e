/*
 * Reads and writes the user's text answer for each question. getAnswer returns null when none is
 * stored, and saveAnswer's REPLACE strategy overwrites an earlier answer with the same
 * question_id.
 */
package com.qy.xyyixin.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qy.xyyixin.entity.database.TextExerciseAnswer

/**
 * The user's answers to text questions (local table `text_exercise_answer`).
 */
@Dao
interface TextExerciseAnswerDao {
    @Query("SELECT * FROM text_exercise_answer WHERE question_id = :questionId")
    suspend fun getAnswer(questionId: Int): TextExerciseAnswer?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveAnswer(answer: TextExerciseAnswer)
}
