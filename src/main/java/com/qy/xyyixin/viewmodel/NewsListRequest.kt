/*
 * Passes the query map unchanged to listNews on the shared API service and returns its raw
 * response.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.NewsEntityWrapper
import com.qy.xyyixin.network.NetworkClients

internal suspend fun ExerciseViewModel.fetchNewsList(queryParams: Map<String, Any?>): ApiResponse<NewsEntityWrapper> {
    return NetworkClients.instance.apiService.listNews(queryParams)
}
