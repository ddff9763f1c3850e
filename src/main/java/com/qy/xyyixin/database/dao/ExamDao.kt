package com.qy.xyyixin.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.qy.xyyixin.entity.database.Exam

/**
 * The exams the user has taken (local table `exam`).
 */
@Dao
interface ExamDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveExam(exam: Exam)

    @Update
    suspend fun update(exam: Exam)

    /** Oldest first. */
    @Query("SELECT * FROM exam ORDER BY start_time")
    suspend fun getAllExams(): List<Exam>
}
