/*
 * Passes the string map to the change-phone API call and returns its ApiResponse unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.NetworkClients

class ChangePhoneRequest(
    private val map: Map<String, String>,
) {
    suspend fun execute() : ApiResponse<Any> {
        return NetworkClients.instance.apiService.changePhone(map)
    }
}
