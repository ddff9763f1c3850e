/*
 * Room database over four entity tables, using JsonListConverter for field types Room cannot store
 * directly. No schema file is exported. The version is 1, so any entity change needs a version
 * bump and a migration, or Room will not open an existing database. Each abstract getter returns a
 * DAO that Room builds.
 */
package com.qy.xyyixin.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.qy.xyyixin.database.dao.CategoryDao
import com.qy.xyyixin.database.dao.ExamDao
import com.qy.xyyixin.database.dao.ExamQuestionDao
import com.qy.xyyixin.database.dao.QuestionDao
import com.qy.xyyixin.database.dao.TextExerciseAnswerDao
import com.qy.xyyixin.entity.database.Categories
import com.qy.xyyixin.entity.database.Exam
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.entity.database.TextExerciseAnswer
import com.qy.xyyixin.utils.JsonListConverter

/**
 * Room generates the implementation.
 */
@Database(entities = [Categories::class, Question::class, Exam::class, TextExerciseAnswer::class], version = 1, exportSchema = false)
@TypeConverters(JsonListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getExamDao(): ExamDao
    abstract fun getExamQuestionDao(): ExamQuestionDao
    abstract fun getCategoryDao(): CategoryDao
    abstract fun getQuestionDao(): QuestionDao
    abstract fun getTextExerciseAnswerDao(): TextExerciseAnswerDao
}
