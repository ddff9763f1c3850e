/*
 * Fetches the current user from the API service and returns its wrapped response unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.network.NetworkClients

internal suspend fun fetchUserInfo(): ApiResponse<UserInfoEntity> {
    return NetworkClients.getApiService().getUser()
}
