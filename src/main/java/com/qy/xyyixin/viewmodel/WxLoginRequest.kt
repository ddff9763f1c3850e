/*
 * Passes the Wx login parameters to the API service's loginByWx call and returns the response,
 * typed with UserInfoEntity.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.network.NetworkClients

private suspend fun UserViewModel.wxLoginRequest(params: Map<String, String>): ApiResponse<UserInfoEntity>{
    return NetworkClients.instance.apiService.loginByWx(params)
}
