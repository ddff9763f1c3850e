/*
 * Provides two static WebView helpers. One tears a view down in a fixed order; the other gives
 * each non-main process its own WebView data directory suffix on Android P and newer.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView

/**
 * WebView 静态辅助：资源释放、按进程隔离数据目录。
 */
abstract class WebViewHelper {

    companion object {

        /** 销毁 WebView：从父容器移除、关闭 JS、停止加载、释放资源。 */
        fun destroyWebView(webView: WebView) {
            val parent = webView.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webView)
            }
            webView.settings.javaScriptEnabled = false
            webView.stopLoading()
            webView.destroy()
        }

        /**
         * 按进程名设置 WebView 数据目录后缀。
         * API < 28 不生效；主进程不设置，其他进程用进程名中最后一个 ':' 之后的部分。
         */
        fun applyDataDirectorySuffix(context: Context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
            val processName = AppUtils.getProcessName(context)
            val pkg = context.packageName
            var suffix = ""
            // The main process, whose name equals the package name, keeps the default data
            // directory.
            if (pkg != processName) {
                val cut = processName.lastIndexOf(":")
                // Example: process com.app:web gives the suffix web, and a process name without
                // ':' is used whole as the suffix.
                suffix = if (cut != -1) processName.substring(cut + 1) else processName
                WebView.setDataDirectorySuffix(suffix)
            }
        }
    }
}
