/*
 * Room type converter that stores a list of ExamQuestion as one JSON string column and reads it
 * back with Gson, using a TypeToken to keep the element type.
 */
package com.qy.xyyixin.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qy.xyyixin.entity.database.ExamQuestion

class JsonListConverter {

    @TypeConverter
    fun fromJson(str: String): List<ExamQuestion> {
        val type = object : TypeToken<List<ExamQuestion>>() {}.type
        return Gson().fromJson(str, type)
    }

    @TypeConverter
    fun toJson(list: List<ExamQuestion?>): String {
        return Gson().toJson(list)
    }
}
