/*
 * Wraps one optional NewsEntity under info, which is null unless one is supplied.
 */
package com.qy.xyyixin.entity

data class NewsDetailEntity(
    val info: NewsEntity? = null
)
