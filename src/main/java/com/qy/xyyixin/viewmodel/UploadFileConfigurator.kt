/*
 * Sets up a RequestHandlers object for a file upload whose result goes back to a suspended caller
 * through a Boolean continuation. An instance can be passed anywhere a (RequestHandlers<Any>) ->
 * Unit is expected, and invoke simply forwards to configureRequest.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.RequestHandlers

import kotlinx.coroutines.CancellableContinuation

import okhttp3.RequestBody

class UploadFileConfigurator(
    private val fileName: String,
    private val body: RequestBody,
    private val continuation: CancellableContinuation<Boolean>
) : (RequestHandlers<Any>) -> Unit {

    fun configureRequest(requestApi: RequestHandlers<Any>) {
        // This only stores a suspend lambda; UploadFileRequest is not built until that lambda is
        // invoked.
        requestApi.configureApi(uploadRequest(fileName, body))
        // Success and error handlers are both bound to the same continuation.
        requestApi.setSuccessHandler(successHandler(continuation))
        requestApi.setErrorHandler(errorHandler(continuation))
        // The toast filter always returns false, so no error is toasted.
        requestApi.setToastFilter { false }
    }

    override fun invoke(provider: RequestHandlers<Any>) {
        configureRequest(provider)
    }

    /**
     * fileName is passed in as the url argument, so the constructor's fileName is the request
     * target.
     */
    private fun uploadRequest(url: String, body: RequestBody): suspend () -> ApiResponse<Any> =
        { UploadFileRequest(url, body)() }

    /**
     * Each call of the returned lambda builds a new UploadFileSuccessHandler around the shared
     * continuation.
     */
    private fun successHandler(continuation: CancellableContinuation<Boolean>): suspend (Any) -> Unit =
        { UploadFileSuccessHandler(continuation)(it) }

    private fun errorHandler(continuation: CancellableContinuation<Boolean>): suspend (ApiException) -> Unit =
        { UploadFileErrorHandler(continuation)(it) }
}
