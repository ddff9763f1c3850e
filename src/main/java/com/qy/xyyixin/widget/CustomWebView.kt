package com.qy.xyyixin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/**
 * The app's WebView: JavaScript and DOM storage on (WebViewHelper turns JavaScript off when it
 * destroys the view).
 */
@SuppressLint("SetJavaScriptEnabled")
class CustomWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
