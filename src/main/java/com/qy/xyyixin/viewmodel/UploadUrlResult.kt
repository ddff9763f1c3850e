/*
 * Resumes the waiting coroutine with the upload-URL entity; the continuation may be resumed only
 * once.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.UploadUrlEntity
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal fun ExerciseViewModel.resumeUploadUrl(continuation: CancellableContinuation<UploadUrlEntity?>, data: UploadUrlEntity) {
    continuation.resume(data)
}
