/*
 * Reloads http and https links in the same WebView and returns true to claim them; for any other
 * scheme it returns false, so the WebView handles the link itself.
 */
package client

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Keeps web links inside the WebView that shows them. */
class WebClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url)
            return true
        }
        return false
    }
}
