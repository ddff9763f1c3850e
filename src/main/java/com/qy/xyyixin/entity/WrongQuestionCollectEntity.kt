package com.qy.xyyixin.entity

/**
 * 说明：错题集对象
 */


data class WrongQuestionCollectEntity(
    val id: Int? = null,
    val question_id: Int? = null,
    val incorrect_count: Int? = null,
    val updated_at: String? = null,
    val name: String? = null
)
