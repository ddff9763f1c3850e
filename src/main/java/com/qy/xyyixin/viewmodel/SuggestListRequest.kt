/*
 * Fetches the suggestion list from the API with no parameters and returns the ApiResponse
 * unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.SuggestEntity
import com.qy.xyyixin.network.NetworkClients

internal class SuggestListRequest {
    suspend fun execute(): ApiResponse<List<SuggestEntity>> {
        return NetworkClients.instance.apiService.listSuggestions()
    }
}
