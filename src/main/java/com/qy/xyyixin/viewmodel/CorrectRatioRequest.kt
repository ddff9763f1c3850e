/*
 * Suspending function object that fetches practice statistics, using the map given at construction
 * as the request parameters.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.CorrectRatioEntity
import com.qy.xyyixin.network.NetworkClients

internal class CorrectRatioRequest(
    private val map: Map<String, Int>
) : suspend () -> ApiResponse<List<CorrectRatioEntity>> {

    override suspend operator fun invoke(): ApiResponse<List<CorrectRatioEntity>> {
        // The same map is sent unchanged on each invocation.
        return NetworkClients.instance.getApiService().fetchPracticeStatInfo(map)
    }
}
