/*
 * Holds an openid and an access token; either field may be null.
 */
package com.qy.xyyixin.entity

data class WxTokenEntity(val openid: String? = null, val access_token: String? = null)
