package com.qy.xyyixin.entity

/**
 * 说明：错题集包装对象
 */
data class WrongQuestionCollectWrapper(
    val page: Int? = null,
    val page_size: Int? = null,
    val total: Int? = null,
    val list: MutableList<WrongQuestionCollectEntity>? = null
)
