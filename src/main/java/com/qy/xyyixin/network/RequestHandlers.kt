package com.qy.xyyixin.network

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResponse

/**
 * The call and the callbacks that requestApi runs: successHandler gets the data of a successful
 * response, toastFilter decides whether an error is toasted (false hides the toast), errorHandler
 * gets the failure, and cancelHandler runs last in every case.
 */
class RequestHandlers<T> {

    lateinit var api: suspend () -> ApiResponse<T>
        private set

    var successHandler: (suspend (T?) -> Unit)? = null
        private set

    var toastFilter: (suspend (ApiException) -> Boolean)? = null
        private set

    var errorHandler: (suspend (ApiException) -> Unit)? = null
        private set

    var cancelHandler: (() -> Unit)? = null

    fun configureApi(block: suspend () -> ApiResponse<T>) {
        api = block
    }

    @Suppress("UNCHECKED_CAST")
    fun setSuccessHandler(block: suspend (T) -> Unit) {
        successHandler = { block(it as T) }
    }

    fun setToastFilter(block: suspend (ApiException) -> Boolean) {
        toastFilter = block
    }

    fun setErrorHandler(block: suspend (ApiException) -> Unit) {
        errorHandler = block
    }
}
