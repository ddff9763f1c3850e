/*
 * Describes one resource by id, title, url, category_id, status and is_own, all nullable and null
 * by default.
 */
package com.qy.xyyixin.entity

data class ResourceEntity(
    val id: Int? = null,
    val title: String? = null,
    val url: String? = null,
    val category_id: Int? = null,
    val status: Int? = null,
    val is_own: Boolean? = null,


    )
