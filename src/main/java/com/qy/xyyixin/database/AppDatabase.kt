package com.qy.xyyixin.database

import androidx.room.RoomDatabase
import dao.CategoryDao
import dao.CategoryDao2
import dao.ExamDao
import dao.ExamQuestionDao
import dao.TextExerciseAnswerDao

/**
 * Room generates the implementation. Getter names do not follow the DAO types they return.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getItemDao(): ExamDao
    abstract fun getMessageDao(): ExamQuestionDao
    abstract fun getEntryDao(): CategoryDao
    abstract fun getUserDao(): CategoryDao2
    abstract fun getConfigDao(): TextExerciseAnswerDao
}
