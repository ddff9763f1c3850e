/*
 * Holds a single nullable token string, which is null by default when none is given.
 */
package com.qy.xyyixin.entity

data class RefreshTokenEntity(
    val token:String?=null
)
