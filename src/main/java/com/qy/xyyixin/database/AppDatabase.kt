package com.qy.xyyixin.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.qy.xyyixin.database.dao.CategoryDao
import com.qy.xyyixin.database.dao.CategoryDao2
import com.qy.xyyixin.database.dao.ExamDao
import com.qy.xyyixin.database.dao.ExamQuestionDao
import com.qy.xyyixin.database.dao.TextExerciseAnswerDao
import com.qy.xyyixin.entity.database.Categories
import com.qy.xyyixin.entity.database.Exam
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.entity.database.TextExerciseAnswer
import com.qy.xyyixin.utils.JsonListConverter

/**
 * Room generates the implementation. Getter names do not follow the DAO types they return.
 */
@Database(entities = [Categories::class, Question::class, Exam::class, TextExerciseAnswer::class], version = 1, exportSchema = false)
@TypeConverters(JsonListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getItemDao(): ExamDao
    abstract fun getMessageDao(): ExamQuestionDao
    abstract fun getEntryDao(): CategoryDao
    abstract fun getUserDao(): CategoryDao2
    abstract fun getConfigDao(): TextExerciseAnswerDao
}
