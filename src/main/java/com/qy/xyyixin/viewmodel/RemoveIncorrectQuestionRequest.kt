/*
 * Wraps deleteIncorrectQuestions as a suspend function object; the response body is typed Any, so
 * callers get no specific entity back.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.network.NetworkClients

class RemoveIncorrectQuestionRequest(
    private val map: Map<String, Int>
) : suspend () -> ApiResponse<Any> {
    override suspend fun invoke(): ApiResponse<Any> {
        return NetworkClients.instance.getApiService().deleteIncorrectQuestions(map)
    }
}
