package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ExamRulesConfigurer(private val map : Map<String, Int?>,
                                   private val continuation: CancellableContinuation<List<ExamRuleEntity>?>
) : (RequestHandlers<List<ExamRuleEntity>>) -> Unit{
    override fun invoke(requestApiService: RequestHandlers<List<ExamRuleEntity>>) {

        requestApiService.configureApi {
            NetworkClients.instance.apiService.listExamRules(map)
        }

        // Whatever list this callback gets, which may be null, becomes the caller's result. A
        // failed request resumes the caller with null.
        requestApiService.setSuccessHandler { list ->

            continuation.resume(list)
        }
        requestApiService.setErrorHandler {
            continuation.resume(null)
        }
    }

}
