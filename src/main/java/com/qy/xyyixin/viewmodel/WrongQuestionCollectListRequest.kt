/*
 * Wraps getIncorrectQuestions as a suspend function object; unlike the other requests, its map
 * holds nullable Any values, which each invoke passes through unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.WrongQuestionCollectWrapper
import com.qy.xyyixin.network.NetworkClients

class WrongQuestionCollectListRequest(
    private val map: Map<String, Any?>
) : suspend () -> ApiResponse<WrongQuestionCollectWrapper> {
    override suspend fun invoke(): ApiResponse<WrongQuestionCollectWrapper> {
        return NetworkClients.instance.getApiService().getIncorrectQuestions(map)
    }
}
