package com.qy.xyyixin.network

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResponse

/**
 * The call and the callbacks that requestApi runs. The names do not match the roles requestApi
 * gives them: errorHandler gets the data of a successful response, successHandler decides
 * whether an error is toasted (false hides the toast), progressHandler gets the failure, and
 * cancelHandler runs last in every case.
 */
class RequestHandlers<T> {

    lateinit var api: suspend () -> ApiResponse<T>
        private set

    var errorHandler: (suspend (T?) -> Unit)? = null
        private set

    var successHandler: (suspend (ApiException) -> Boolean)? = null
        private set

    var progressHandler: (suspend (ApiException) -> Unit)? = null
        private set

    var cancelHandler: (() -> Unit)? = null

    fun configureApi(block: suspend () -> ApiResponse<T>) {
        api = block
    }

    @Suppress("UNCHECKED_CAST")
    fun setErrorHandler(block: suspend (T) -> Unit) {
        errorHandler = { block(it as T) }
    }

    fun setSuccessHandler(block: suspend (ApiException) -> Boolean) {
        successHandler = block
    }

    fun setProgressHandler(block: suspend (ApiException) -> Unit) {
        progressHandler = block
    }
}
