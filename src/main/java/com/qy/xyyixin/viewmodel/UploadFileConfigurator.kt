package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.network.RequestHandlers

import kotlinx.coroutines.CancellableContinuation

import okhttp3.z_2

/**
 * Being a (RequestHandlers) -> Unit, an instance can be passed where a configuration block is
 * expected.
 */
class UploadFileConfigurator(
    private val fileName: String,
    private val body: z_2,
    private val continuation: CancellableContinuation<*>
) : (RequestHandlers) -> Unit {

    fun configureRequest(requestApi: RequestHandlers) {
        requestApi.configureApi(uploadRequest(fileName, body))
        // Error and progress handlers are both bound to the same continuation.
        requestApi.setErrorHandler(errorHandler(continuation))
        requestApi.setProgressHandler(progressHandler(continuation))
        // The success handler always returns false.
        requestApi.setSuccessHandler { false }
    }

    override fun invoke(provider: RequestHandlers) {
        configureRequest(provider)
    }
}
