/*
 * Pairs a mutable NewsEntity list with page, page_size and total counts, all nullable.
 */
package com.qy.xyyixin.entity

data class NewsEntityWrapper(
    val page: Int? = null,
    val page_size: Int? = null,
    val total: Int? = null,
    val list: MutableList<NewsEntity>? = null
)
