// Stand-in for the maker SDK's utilities (util.AppLog, MetaData, Preloader, Validator, ActivityHelper).
package util

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.util.Log

/** The SDK's logger, written to logcat under "AppLog". */
object AppLog {
    private const val TAG = "AppLog"

    fun init(application: Application) {}

    fun log(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun error(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    fun logError(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
}

/** The app's manifest <meta-data> values. */
object MetaData {
    fun getString(key: String): String? {
        val app = com.android.sdk.oun.component.HLBaseApplication.application
        @Suppress("DEPRECATION")
        val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)?.toString()
    }
}

object Preloader {
    fun preload() {}
}

object Validator {
    fun isValid(value: String?): Boolean = !value.isNullOrEmpty()
}

object ActivityHelper {
    fun attach(activity: Activity) {}
}
