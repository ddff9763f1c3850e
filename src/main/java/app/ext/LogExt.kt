package app.ext

import android.util.Log

/**
 * Writes one debug line to the Android log.
 */
fun log(msg: String) {
    Log.d("AppLog", msg)
}
