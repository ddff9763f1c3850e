/*
 * Pairs an integer code with an optional untyped payload, null by default.
 */
package com.qy.xyyixin.entity

data class Event(
    val code: Int,
    val data: Any? = null
)
