/*
 * Suspending function object that requests the exam rule list, using the constructor's map as
 * request parameters.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.network.NetworkClients

internal class ExamRulesRequest(
    private val map: Map<String, Int>
) : suspend () -> ApiResponse<List<ExamRuleEntity>> {

    override suspend operator fun invoke(): ApiResponse<List<ExamRuleEntity>> {
        // The response is returned as is.
        return NetworkClients.instance.getApiService().listExamRules(map)
    }
}
