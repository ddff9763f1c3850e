/*
 * Pairs a mutable ResourceEntity list with page, page_size and total counts, all nullable and null
 * by default.
 */
package com.qy.xyyixin.entity

data class ResourceEntityWrapper(
    val page: Int? = null,
    val page_size: Int? = null,
    val total: Int? = null,
    val list: MutableList<ResourceEntity>? = null
)
