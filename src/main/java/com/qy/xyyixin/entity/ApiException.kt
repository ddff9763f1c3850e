/*
 * Carries an optional numeric code, message and payload as a throwable error.
 */
package com.qy.xyyixin.entity

class ApiException(val code: Int? = null,
                   val msg: String? = null,
                   val data: Any? = null) : Throwable() {
}
