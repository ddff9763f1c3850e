/*
 * Forwards the query map unchanged to listDocuments on the shared API service; any thrown error
 * propagates to the caller.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.ResourceEntityWrapper
import com.qy.xyyixin.network.NetworkClients

internal suspend fun ExerciseViewModel.fetchResourceList(queryParams: Map<String, Any?>): ApiResponse<ResourceEntityWrapper> {
    return NetworkClients.instance.apiService.listDocuments(queryParams)
}
