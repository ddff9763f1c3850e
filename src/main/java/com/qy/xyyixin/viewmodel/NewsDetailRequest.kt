/*
 * Suspending function object that fetches a news detail, with the constructor's map as request
 * parameters.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.NewsDetailEntity
import com.qy.xyyixin.network.NetworkClients

internal class NewsDetailRequest(
    private val map: Map<String, @JvmSuppressWildcards Any>,
) : suspend () -> ApiResponse<NewsDetailEntity> {

    override suspend operator fun invoke(): ApiResponse<NewsDetailEntity> {
        return NetworkClients.instance.getApiService().getNewsDetail(map)
    }
}
