package com.qy.xyyixin.entity.database

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * 说明：试卷
 */

@Parcelize
@Entity(tableName = "exam")
data class Exam(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val duration: Int = 0, // 考试时长
    val start_time: Long = 0, // 考试开始时间
    val title: String? = null, // 试卷名称
    var questions: MutableList<ExamQuestion>? = null, // 试卷问题列表
    var isReview: Boolean = false
) : Parcelable
