/*
 * Sends the SMS-code parameters to the API service's checkSendCode call and returns its response
 * unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.NetworkClients

private suspend fun sendSmsCodeRequest(params: Map<String, String>): ApiResponse<Any>{
    return NetworkClients.instance.apiService.checkSendCode(params)
}
