/*
 * Holds one chapter's correct and incorrect answer counts under snake_case property names.
 */
package com.qy.xyyixin.entity

data class CorrectRatioEntity(
    val chapter_id :Int? = null,
    val correct_count :Int? = null,
    val incorrect_count :Int? = null
)
