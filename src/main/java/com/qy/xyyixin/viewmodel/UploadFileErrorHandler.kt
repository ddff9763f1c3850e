/*
 * Resumes the waiting continuation with false for any ApiException, ignoring the error's details.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UploadFileErrorHandler(private val continuation: CancellableContinuation<Boolean>) {
    suspend operator fun invoke(error: ApiException) = continuation.resume(false)
}
