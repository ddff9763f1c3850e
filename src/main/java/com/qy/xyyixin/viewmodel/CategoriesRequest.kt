/*
 * Wraps the exam-category list API call as a suspending, no-argument function object that returns
 * the raw ApiResponse.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.SubjectEntity
import com.qy.xyyixin.network.NetworkClients

internal class CategoriesRequest : suspend () -> ApiResponse<List<SubjectEntity>> {
    override suspend operator fun invoke(): ApiResponse<List<SubjectEntity>> {
        // The response is passed back as is, without inspection.
        return NetworkClients.instance.getApiService().listExamCategories()
    }
}
