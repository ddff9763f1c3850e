/*
 * Holds a subject chapter's question ids and mutable answer tallies, plus an attached Exam and a
 * notReport flag.
 */
package com.qy.xyyixin.entity

import android.os.Parcelable
import com.qy.xyyixin.entity.database.Exam
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so Exam must be a type Parcelize can write.
 */
@Parcelize
data class ChapterEntity(
    val subjectId: Int? = null,
    val chapterId: Int? = null,
    val name: String? = null,
    val questionIds: List<Int>? = null,
    var correctCount: Int? = null,
    var incorrectCount: Int? = null,
    var exam: Exam? = null,
    var notReport:Boolean = false
) : Parcelable {

}
