/*
 * Moves content from content URIs and zip archives into local files, and every copy goes through
 * copyToFile and copyStream, which close both streams when done. getFileNameOrTimestamp picks a
 * name in this order: the provider's display name, then the last segment of the URI path, then the
 * current time in milliseconds. copyUriToCache passes that name through resolveInDir so the file
 * lands directly in the cache directory. Errors are caught and printed, then turned into an empty
 * name or a false result instead of being thrown.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.BufferedOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipFile

object FileUtils {
    /**
     * 安静地关闭文件流
     */
    fun closeQuietly(vararg closeables: Closeable?) {
        // Each closeable is closed on its own, so an IOException from one is printed and does not
        // stop the rest, and null entries are skipped.
        closeables.forEach {
            try {
                it?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取文件名
     */
    fun getFileName(context: Context, uri: Uri): String {
        var name = ""
        try {
            // The cursor is closed by use and only its first row is read. Any exception here,
            // including one from a missing display-name column, leaves the name empty.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return name
    }

    /**
     * 获取文件名或时间戳
     */
    fun getFileNameOrTimestamp(context: Context, uri: Uri): String {
        var fileName = getFileName(context, uri)
        if (fileName.isEmpty()) {
            val path = uri.path
            if (!path.isNullOrEmpty()) {
                // Example: a path of /docs/a.pdf gives a.pdf, while a path with no '/' leaves the
                // name empty so the timestamp is used.
                val cut = path.lastIndexOf('/')
                if (cut != -1) {
                    fileName = path.substring(cut + 1)
                }
            }
        }
        if (fileName.isEmpty()) {
            fileName = System.currentTimeMillis().toString()
        }
        return fileName
    }

    /**
     * 解压文件到目标目录
     * @param zipFile 压缩文件
     * @param destDir 目标目录
     * @return 是否解压成功
     */
    fun unzip(zipFile: File, destDir: File): Boolean {
        // Opening the archive sits outside the main try, so a failed open returns false without
        // reaching the finally that closes the archive.
        val zipFile = try { ZipFile(zipFile) } catch (e: Exception) { e.printStackTrace(); return false }
        return try {
            zipFile.entries().asSequence().forEach { entry ->
                // 替换反斜杠为正斜杠
                val entryName = entry.name.replace("\\", "/")
                // 防止路径遍历攻击 (Zip Slip Vulnerability)
                if (entryName.contains("../")) {
                    // 忽略非法路径
                    return@forEach
                }
                // Only names that passed the ../ filter are resolved under destDir, and a skipped
                // entry does not make the result false.
                val entryDestination = File(destDir, entryName)
                if (entry.isDirectory) {
                    entryDestination.mkdirs()
                    return@forEach
                }
                entryDestination.parentFile?.mkdirs()
                val inputStream = zipFile.getInputStream(entry)
                // copyToFile closes the entry stream. The non-local return exits unzip with false
                // at the first failed entry, and finally still closes the archive.
                if (!copyToFile(inputStream, entryDestination)) return false
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            zipFile.close()
        }
    }

    /**
     * 复制 Uri 内容到缓存目录
     */
    fun copyUriToCache(context: Context, uri: Uri): File {
        val fileName = getFileNameOrTimestamp(context, uri)
        // The file is returned whether or not the copy succeeded, because the copy's Boolean
        // result is discarded and exceptions are only printed.
        val cacheFile = resolveInDir(context.cacheDir, fileName)
        try {
            val inputStream = context.contentResolver.openInputStream(uri)
            inputStream?.let { copyToFile(it, cacheFile) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cacheFile
    }

    /**
     * 在目录下按文件名取得文件，文件名只取最后一段，不在目录内时改用时间戳
     */
    private fun resolveInDir(dir: File, name: String): File {
        // Only the last path segment of name is kept, so 'a/b/c.txt' becomes c.txt under dir. A
        // name that still resolves outside dir, such as '..', fails the canonical check and gets a
        // timestamp name instead.
        val file = File(dir, File(name).name)
        // The trailing separator keeps a sibling directory such as cache2 from passing the prefix
        // check for cache.
        val dirPath = dir.canonicalPath + File.separator
        return if (file.canonicalPath.startsWith(dirPath)) {
            file
        } else {
            File(dir, System.currentTimeMillis().toString())
        }
    }

    /**
     * 将输入流复制到目标文件，返回是否成功
     */
    fun copyToFile(inputStream: InputStream, file: File): Boolean {
        try {
            // If the output file cannot be opened, the input stream is closed here because
            // copyStream never ran to close it.
            return copyStream(inputStream, FileOutputStream(file))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            closeQuietly(inputStream)
            return false
        }
    }

    /**
     * 将输入流复制到输出流
     */
    fun copyStream(inputStream: InputStream, outputStream: OutputStream?): Boolean {
        var bos: BufferedOutputStream? = null
        try {
            // bos wraps outputStream, so closing bos in finally flushes the remaining bytes and
            // also closes the file stream.
            bos = BufferedOutputStream(outputStream)
            val buffer = ByteArray(8 * 1024)
            while (true) {
                // Each pass reads up to 8 KiB. A partial read writes only rb bytes, and -1 marks
                // the end of the stream.
                val rb = inputStream.read(buffer, 0, buffer.size)
                if (rb == -1) {
                    break
                }
                bos.write(buffer, 0, rb)
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } finally {
            // Both streams are closed on success and on failure, so callers must not reuse either
            // one afterwards.
            closeQuietly(inputStream, bos)
        }
    }
}
