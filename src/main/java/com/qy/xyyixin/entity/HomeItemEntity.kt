/*
 * Holds a home entry's optional text and an integer icon, defaulting to 0.
 */
package com.qy.xyyixin.entity

data class HomeItemEntity(
    val text: String? = null,
    val icon: Int = 0
)
