package com.qy.xyyixin.entity.database

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * 说明：试卷
 */

@Parcelize
data class Exam(
    val id: String = UUID.randomUUID().toString(),
    val duration: Int = 0, // 考试时长
    val start_time: Long = 0, // 考试开始时间
    val title: String? = null, // 试卷名称
    var questions: MutableList<ExamQuestion>? = null, // 试卷问题列表
    var isReview: Boolean = false
) : Parcelable
