/*
 * Requests a new token from the API service with no body and returns the wrapped response
 * unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.RefreshTokenEntity
import com.qy.xyyixin.network.NetworkClients

internal suspend fun fetchRefreshToken(): ApiResponse<RefreshTokenEntity?> {
    return NetworkClients.getApiService().refreshToken()
}
