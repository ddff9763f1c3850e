/*
 * Represents a download's state as one of progress, failure, or the finished file.
 */
package com.qy.xyyixin.entity

import java.io.File

sealed class DownloadProgressEntity {
    /**
     * Its field is a var, unlike the other cases' fields.
     */
    data class Progress(
        var progress: Int = 0
    ) : DownloadProgressEntity()

    data class Error(
        val throwable: Throwable
    ) : DownloadProgressEntity()

    data class Success(
        val file: File
    ) : DownloadProgressEntity()
}
