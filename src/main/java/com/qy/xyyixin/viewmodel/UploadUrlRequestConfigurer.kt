/*
 * Connects the callback-style RequestHandlers setup to a suspended coroutine. Invoking this object
 * registers the upload API call and its handlers, so the waiting continuation resumes with the
 * returned UploadUrlEntity on success or with null on error.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import kotlinx.coroutines.CancellableContinuation
import com.qy.xyyixin.entity.UploadUrlEntity
import kotlin.coroutines.resume

/**
 * 上传文件URL请求配置类
 */
class UploadUrlRequestConfigurer(
    private val map: Map<String, Any?>,
    private val continuation: CancellableContinuation<UploadUrlEntity?>
) : (RequestHandlers<UploadUrlEntity>) -> Unit {
    override fun invoke(configureApi: RequestHandlers<UploadUrlEntity>) {
        configureUploadUrlRequest(configureApi)
    }

    private fun configureUploadUrlRequest(
        requestApi: RequestHandlers<UploadUrlEntity>
    ) {
        requestApi.configureApi(uploadUrlApi(map))

        // A CancellableContinuation can be resumed only once, so the success and error handlers
        // must not both fire for one request.
        requestApi.setSuccessHandler(uploadUrlSuccessHandler(continuation))

        // 请求异常时以 null 恢复等待中的协程
        requestApi.setErrorHandler {
            continuation.resume(null)
        }

        // The filter returns false for every input.
        requestApi.setToastFilter {
            false
        }
    }

    private fun uploadUrlApi(map: Map<String, Any?>): suspend () -> ApiResponse<UploadUrlEntity> =
        { NetworkClients.instance.apiService.requestUpload(map) }

    private fun uploadUrlSuccessHandler(continuation: CancellableContinuation<UploadUrlEntity?>): suspend (UploadUrlEntity) -> Unit =
        { continuation.resume(it) }
}
