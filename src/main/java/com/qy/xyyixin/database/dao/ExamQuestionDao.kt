/*
 * Room queries that read questions of the downloaded bank by primary key: one id gives a Question,
 * or null when there is no such row; a list of ids gives the matching rows.
 */
package com.qy.xyyixin.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.qy.xyyixin.entity.database.Question

/**
 * Questions of the downloaded bank (table `question`).
 */
@Dao
interface ExamQuestionDao {
    @Query("SELECT * FROM question WHERE id = :id")
    suspend fun getQuestionById(id: Int): Question?

    @Query("SELECT * FROM question WHERE id IN (:ids)")
    suspend fun getQuestions(ids: List<Int>): List<Question>
}
