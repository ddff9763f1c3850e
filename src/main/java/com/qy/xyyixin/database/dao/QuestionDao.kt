package com.qy.xyyixin.database.dao

import androidx.room.Dao
import androidx.room.Query

/**
 * Links categories to their questions through question.category_id.
 */
@Dao
interface QuestionDao {
    @Query("SELECT id FROM question WHERE category_id = :categoryId ORDER BY id")
    suspend fun getQuestionIds(categoryId: Int?): List<Int>

    /** The number of questions in those categories. */
    @Query("SELECT COUNT(*) FROM question WHERE category_id IN (:categoryIds)")
    suspend fun countQuestions(categoryIds: List<Int>): Int
}
