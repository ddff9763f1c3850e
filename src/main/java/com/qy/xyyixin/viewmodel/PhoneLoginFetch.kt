/*
 * Sends the phone login form body to the API service and returns its wrapped user response
 * unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.network.NetworkClients

internal suspend fun fetchPhoneLogin(
    body: Map<String, String>
): ApiResponse<UserInfoEntity?> {
    return NetworkClients.getApiService().loginByPhone(body)
}
