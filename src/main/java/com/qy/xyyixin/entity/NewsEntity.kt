/*
 * Holds one news record (id, title, link, source, content), each nullable and null by default.
 */
package com.qy.xyyixin.entity

data class NewsEntity(
    val id: Int? = null,
    val title: String? = null,
    val link: String? = null,
    val source: String? = null,
    val content: String? = null,
)
