/*
 * Reads a process's name from its /proc/<pid>/cmdline entry. isMainProcess uses that name to tell
 * whether the calling process is the one named after the package. A failed read yields an empty
 * string, so isMainProcess then returns false.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 进程相关的工具类
 *
 */
object ProcessUtils {

    /**
     * 获取指定进程的进程名
     *
     * @param pId 进程id
     * @return 进程名，读取失败时返回空字符串
     */
    fun getProcessName(pId: Int): String {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pId/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // cmdline is NUL-separated; trimming every char up to space removes trailing NULs
                // along with whitespace.
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            }
        }
        return ""
    }

    fun isMainProcess(context: Context): Boolean {
        val pid = Process.myPid()
        val processName = getProcessName(pid)
        // Any other name fails this equality, including one with a suffix after the package name.
        return processName == context.packageName
    }
}
