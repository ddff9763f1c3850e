/*
 * Wraps addIncorrectQuestion as a suspend function object: each invoke sends the stored map and
 * returns a response with the same entity type as IsIncorrectQuestionRequest.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.IsIncorrectQuestionEntity
import com.qy.xyyixin.network.NetworkClients

class PutIncorrectQuestionRequest(
    private val map: Map<String, Int>
) : suspend () -> ApiResponse<IsIncorrectQuestionEntity> {
    override suspend fun invoke(): ApiResponse<IsIncorrectQuestionEntity> {
        return NetworkClients.instance.getApiService().addIncorrectQuestion(map)
    }
}
