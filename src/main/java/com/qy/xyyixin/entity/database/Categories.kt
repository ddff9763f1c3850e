package com.qy.xyyixin.entity.database

/**
 * Every field may be null, so an absent number is not zero.
 */
data class Categories(
    val id: Int? = null,
    val name: String? = null,
    val parent_id: Int? = null,
    val type: Int? = null,
    val sort: Int? = null,
    val exam_time: Int? = null,
    val exam_scores: Int? = null
)
