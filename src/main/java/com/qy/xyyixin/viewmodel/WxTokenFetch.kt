package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.WxTokenEntity
import com.qy.xyyixin.network.NetworkClients

/**
 * Code 0 is set unconditionally, even when the endpoint returns null data.
 */
internal suspend fun fetchWxToken(
    body: Map<String, String>
): ApiResponse<WxTokenEntity?> {
    // The token endpoint returns the bare entity, so it is wrapped with code 0.
    return ApiResponse(
        errorCode = 0,
        data = NetworkClients.wxInstance.getApiService().getWxToken(body)
    )
}
