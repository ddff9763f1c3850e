/*
 * Robolectric test that AppRouter.openWeb, called with the application context, starts
 * WebViewActivity with an intent that makes it load the given URL into a WebView at the first
 * position of web_container. The intent is taken from the application's started-activity queue and
 * used to build the activity, because Robolectric only records the start. The back icon finishes
 * the activity.
 */
package com.qy.xyyixin.ui.web

import android.view.ViewGroup
import android.webkit.WebView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.utils.AppRouter
import config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** /app/web shows the page of the URL it is given, and back closes it. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @Test
    fun webScreenLoadsTheGivenUrlAndBackCloses() {
        TestBackend.server
        val app = RuntimeEnvironment.getApplication()
        AppRouter.openWeb(app, UrlConfig.userAgreementUrl)
        val intent = shadowOf(app).nextStartedActivity
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = web.findViewById<ViewGroup>(R.id.web_container).getChildAt(0) as WebView
        // lastLoadedUrl is the last URL passed to loadUrl on the shadow WebView, so the assertion
        // needs no network.
        assertEquals(UrlConfig.userAgreementUrl, shadowOf(webView).lastLoadedUrl)
        web.findViewById<android.view.View>(R.id.iv_back).performClick()
        assertTrue(web.isFinishing)
    }
}
