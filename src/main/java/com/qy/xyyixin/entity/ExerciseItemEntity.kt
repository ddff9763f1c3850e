package com.qy.xyyixin.entity

/**
 * One option row of a choice question. correct: null not graded, 1 correct, 2 wrong pick,
 * 3 correct but missed.
 */
data class ExerciseItemEntity(
    val index: String? = null,
    val content: String? = null,
    var correct: Int? = null,
    var isSelected: Boolean = false
)
