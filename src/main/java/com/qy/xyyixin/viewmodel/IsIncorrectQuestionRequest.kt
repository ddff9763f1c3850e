/*
 * Wraps one API call as a suspend function object: each invoke passes the stored map to
 * getIncorrectQuestion and returns its response unchanged.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.IsIncorrectQuestionEntity
import com.qy.xyyixin.network.NetworkClients

class IsIncorrectQuestionRequest(
    private val map: Map<String, Int>
) : suspend () -> ApiResponse<IsIncorrectQuestionEntity> {
    override suspend fun invoke(): ApiResponse<IsIncorrectQuestionEntity> {
        return NetworkClients.instance.getApiService().getIncorrectQuestion(map)
    }
}
