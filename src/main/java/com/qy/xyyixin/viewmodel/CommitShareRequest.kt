/*
 * Forwards the map to the applyShare API call and returns its ApiResponse without inspecting it.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.NetworkClients

internal class CommitShareRequest(
    private val map: Map<String, Any>
) {
    suspend fun execute(): ApiResponse<Any> {
        return NetworkClients.instance.apiService.applyShare(map)
    }
}
