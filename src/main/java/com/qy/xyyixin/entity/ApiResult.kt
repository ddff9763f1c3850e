/*
 * An outcome is Success with nullable data or an ApiException Error, and Nothing lets Error fit
 * any ApiResult<T>.
 */
package com.qy.xyyixin.entity

sealed class ApiResult<out T : Any?> {
    data class Success<out T : Any?>(val data: T? = null) : ApiResult<T>()
    data class Error(val exception: ApiException) : ApiResult<Nothing>()
}
