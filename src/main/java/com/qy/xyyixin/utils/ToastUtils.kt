/*
 * Shows short toasts using the application context. showToast checks whether it is running on the
 * main thread and otherwise posts to the main looper, while showToastOnUi shows the toast directly
 * and expects the main thread.
 */
package com.qy.xyyixin.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.qy.xyyixin.MyApplication

object ToastUtils {
    fun showToastOnUi(text: CharSequence) {
        Toast.makeText(MyApplication.getApplication(), text, Toast.LENGTH_SHORT).show()
    }

    fun showToastResource(resId: Int) {
        // The string is resolved on the calling thread and then handed to showToast for the thread
        // check.
        showToast(MyApplication.getApplication().getString(resId))
    }

    fun showToast(text: CharSequence) {
        if (Looper.getMainLooper().thread.id == Thread.currentThread().id) {
            Toast.makeText(MyApplication.getApplication(), text, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post {
                showToastOnUi(text)
            }
        }
    }

    fun showToast(@StringRes resId: Int) {
        showToastResource(resId)
    }
}
