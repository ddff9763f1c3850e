/*
 * Carries a single nullable integer id, which defaults to null when omitted.
 */
package com.qy.xyyixin.entity

data class IsIncorrectQuestionEntity(
    val id: Int? = null
)
