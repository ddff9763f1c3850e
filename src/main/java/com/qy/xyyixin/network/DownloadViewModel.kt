/*
 * Downloads the file at url into the app's external Downloads folder and reports progress as a
 * flow of DownloadProgressEntity values. Bytes go to a temp file while Progress values are
 * emitted, then the temp file is renamed to the final name and Success is emitted. Failures become
 * an Error value, and cancellation closes the streams and deletes the temp file. The flow body,
 * catch and onCompletion share the stream and temp-file variables declared before the flow.
 * Everything runs on Dispatchers.IO.
 */
package com.qy.xyyixin.network

import android.os.Environment
import androidx.lifecycle.ViewModel
import com.qy.xyyixin.MyApplication
import com.qy.xyyixin.entity.DownloadProgressEntity
import com.qy.xyyixin.utils.FileUtils
import app.ext.urlFileExtension
import app.ext.urlFileName
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion

/**
 * 文件下载ViewModel
 */
class DownloadViewModel : ViewModel() {

    /** 下载路径 */
    var url = ""
    /**
     * Both this and url are read only when the returned flow is collected, so values set after
     * downloadFlow returns but before collection still apply.
     */
    var useTimestamp = false

    /**
     * 执行文件下载
     * @return Flow<DownloadProgressEntity>
     */
    suspend fun downloadFlow(): Flow<DownloadProgressEntity> {
        // Declared outside the flow so that catch and onCompletion can close the same streams;
        // they stay null if a failure comes before they are opened.
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var partFile: File? = null

        // The flow is cold: no request is made until it is collected.
        return flow {
            val saveDir = downloadDirOf()
            // With useTimestamp, the name is the current millis plus url.urlFileExtension(). Otherwise
            // the name comes from url.urlFileName().
            val fileName = if (useTimestamp) {
                "${System.currentTimeMillis()}.${url.urlFileExtension()}"
            } else {
                url.urlFileName()
            }
            // 临时文件路径
            val tempPath = "temp_$fileName"
            // 文件
            val tempFile = File(saveDir, tempPath).also { partFile = it }
            // The bytes land in the temp file and take this name only after the read loop
            // finishes.
            val file = File(saveDir, fileName)

            val response = NetworkClients.apiService.downloadUrl(url)

            // A null body throws here, and catch turns that into an Error value.
            val responseBody = response.body() !!
            inputStream = responseBody.byteStream()

            outputStream = FileOutputStream(tempFile)
            val totalSize = responseBody.contentLength()
            // One Progress instance is reused, so each emit sends the same object with its
            // progress updated in place.
            val progressEntity = DownloadProgressEntity.Progress()
            var current = 0
            val buf = ByteArray(8192)
            var bytesRead: Int
            while (inputStream!!.read(buf).also { bytesRead = it } != -1) {
                outputStream!!.write(buf, 0, bytesRead)
                current += bytesRead
                // Multiplying by 1.0f first keeps the maths in float. For example, 4096 of 8192
                // bytes gives 50. An unknown length (-1) leaves the progress as it is.
                if (totalSize > 0) progressEntity.progress = (1.0f * current * 100 / totalSize).toInt()
                // A value is emitted after every chunk, even when the percentage has not changed.
                emit(progressEntity)
            }
            FileUtils.closeQuietly(inputStream, outputStream)
            tempFile.renameTo(file)
            emit(DownloadProgressEntity.Success(file))

        }.catch {
            // The temp file is left in place here; it is deleted only on cancellation.
            FileUtils.closeQuietly(inputStream, outputStream)
            emit(DownloadProgressEntity.Error(it))
        }.onCompletion { cause ->
            // catch lets cancellation through, so a cancelled download is closed and removed here.
            if (cause is CancellationException) {
                FileUtils.closeQuietly(inputStream, outputStream)
                partFile?.delete()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 文件下载目录
     *
     * @return File
     */
    private fun downloadDirOf(): File {
        // The `!!` throws when the folder is unavailable; because this runs inside the flow, that
        // also ends as an Error value.
        val savePath = MyApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        if (!savePath.exists()) {
            savePath.mkdirs()
        }
        return savePath
    }

}
