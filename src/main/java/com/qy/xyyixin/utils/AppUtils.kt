package com.qy.xyyixin.utils

import android.content.Context
import android.os.Process

object AppUtils {
    /** The installed version name of this app, or an empty string when it is unknown. */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    /** The name of the current process. */
    fun getProcessName(context: Context): String = ProcessUtils.getProcessName(Process.myPid())
}
