/*
 * Bridges callback-style RequestHandlers to a suspended coroutine: it registers the practice-stat
 * call and handlers that resume the supplied continuation with the result.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.CorrectRatioEntity
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class CorrectRatioSuspendConfigurer(
    val map: Map<String, Int?>,
    val continuation: CancellableContinuation<List<CorrectRatioEntity>?>
) : (RequestHandlers<List<CorrectRatioEntity>>) -> Unit {

    override operator fun invoke(requestApi: RequestHandlers<List<CorrectRatioEntity>>) {
        configureRequest(requestApi)
    }

    private fun configureRequest(requestApi: RequestHandlers<List<CorrectRatioEntity>>) {
        requestApi.configureApi {
            NetworkClients.instance.getApiService().fetchPracticeStatInfo(map)
        }

        requestApi.setSuccessHandler { list ->
            continuation.resume(list)
        }

        // Any error resumes with null and discards its details, so the waiting caller must treat
        // null as failure.
        requestApi.setErrorHandler { _ ->
            continuation.resume(null)
        }
    }

}
