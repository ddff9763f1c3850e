/*
 * Posts the request body to the given URL through the shared API service and wraps the reply in an
 * ApiResponse.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.NetworkClients
import okhttp3.RequestBody

internal class UploadFileRequest(
    private val url: String,
    private val requestBody: RequestBody
) {
    suspend operator fun invoke(): ApiResponse<Any> {
        val response = NetworkClients.instance.apiService.postToUrl(
            url = url,
            requestBody = requestBody
        )
        // errorCode is always 0, whatever the reply holds.
        return ApiResponse(errorCode = 0, data = response)
    }
}
