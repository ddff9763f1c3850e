package com.qy.xyyixin.entity.database

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * One question of the downloaded bank (table `question`). type: 1 single choice, 2 multiple choice,
 * 3 judge, 4 question/answer, 5 writing, 6 analyse, 7 comment, 8 short answer, 9 essay, 10 design.
 * options is a JSON object of letter to text; answer holds the correct letters, e.g. "AC".
 */
@Parcelize
@Entity(tableName = "question")
data class Question(
    @PrimaryKey val id: Int? = null,
    val category_id: Int? = null,
    val type: Int? = null,
    val question: String? = null,
    val options: String? = null,
    val answer: String? = null,
    val explain: String? = null,
    val scores: Int? = null
) : Parcelable {
    fun isChoiceQuestion() = type == 1 || type == 2 || type == 3
}
