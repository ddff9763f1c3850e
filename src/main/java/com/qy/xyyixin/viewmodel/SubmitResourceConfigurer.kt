/*
 * Sets up a document submission request from the given map and turns its outcome into a Boolean
 * for a suspended caller: true on success, false on error.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SubmitResourceConfigurer(private val map : Map<String, Any?>,
                                        private val continuation: CancellableContinuation<Boolean>) : (RequestHandlers<Any>) -> Unit{
    override fun invoke(requestApiService: RequestHandlers<Any>) {

        requestApiService.configureApi {
            NetworkClients.instance.apiService.submitDocument(map)
        }

            // The response data is ignored, since reaching this handler is what matters.
            requestApiService.setSuccessHandler { data ->
                continuation.resume(true)
                Unit
            }

            requestApiService.setErrorHandler { error: ApiException ->
                continuation.resume(false)
            }

            // Answers false for every ApiException, whatever the error holds.
            requestApiService.setToastFilter { error: ApiException ->
                return@setToastFilter false
            }
    }

}
