/*
 * Resumes the waiting continuation with true when called, whatever result value it gets.
 */
package com.qy.xyyixin.viewmodel

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UploadFileSuccessHandler(private val continuation: CancellableContinuation<Boolean>) {
    suspend operator fun invoke(result: Any?) = continuation.resume(true)
}
