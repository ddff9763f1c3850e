package com.qy.xyyixin.utils

import android.content.Context
import android.content.Intent

object ShareUtils {
    /** Offers the text to other apps through the system share sheet. */
    fun share(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(intent, null))
    }
}
