/*
 * Robolectric tests of the share application: a logged-in user taps commit on ShareTipActivity,
 * which finishes and starts ShareActivity, and then fills in a homepage URL and picks a screenshot
 * before committing. The screenshot is a generated 60×80 PNG that a shadow content resolver serves
 * for a fixed URI, returned as the result of the pick intent. Validation runs in the order shown
 * by the toasts: URL present, URL well formed, then screenshot present. With the backend offline
 * the upload fails and the screen stays open.
 */
package com.qy.xyyixin.ui.share

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.logIn
import com.qy.xyyixin.ui.news.afterThrottle
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The share tip leads to the application, which uploads its screenshots and is accepted. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {

    private fun openShare(): ShareActivity {
        TestBackend.server
        logIn("13900005161")
        val tip = Robolectric.buildActivity(ShareTipActivity::class.java).setup().get()
        tip.findViewById<View>(R.id.btn_commit).performClick()
        assertTrue(tip.isFinishing)
        // ShareActivity is built from the intent the tip screen started, so it gets any extras the
        // tip passed.
        return Robolectric.buildActivity(ShareActivity::class.java, shadowOf(tip).nextStartedActivity).setup().get()
    }

    private fun ShareActivity.tapCommit(): String? {
        // afterThrottle runs on both sides so repeated commits in one test are each handled and
        // posted work has finished. The result is the latest toast, which may be an earlier one if
        // this commit showed none.
        afterThrottle()
        findViewById<View>(R.id.btn_commit).performClick()
        afterThrottle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun ShareActivity.pickScreenshot() {
        val uri = Uri.parse("content://media/external/images/media/5161")
        // The PNG is a real encoded image so the app can decode what it picks; its bytes are
        // served for the URI by the shadow content resolver.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        findViewById<View>(R.id.iv_pic_add).performClick()
        // The add button starts an activity for result, and replying with RESULT_OK and the URI as
        // data stands for the user picking that image.
        val pick = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        // The image is added asynchronously, and a single adapter item means it was accepted.
        waitUntil { findViewById<RecyclerView>(R.id.rv_images).adapter!!.itemCount == 1 }
    }

    @Test
    fun applicationWithScreenshotIsAccepted() {
        val share = openShare()
        share.findViewById<EditText>(R.id.et_url).setText("https://weibo.com/u/5161")
        share.pickScreenshot()
        share.tapCommit()
        waitUntil { share.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun applicationNeedsAHomepageUrlAndAScreenshot() {
        val share = openShare()
        assertEquals("请输入您的主页链接", share.tapCommit())
        share.findViewById<EditText>(R.id.et_url).setText("weibo.com/u/5161")
        // A URL without a scheme is refused as malformed.
        assertEquals("请输入正确的主页链接", share.tapCommit())
        share.findViewById<EditText>(R.id.et_url).setText("https://weibo.com/u/5161")
        assertEquals("请上传主页截图", share.tapCommit())
        assertFalse(share.isFinishing)
    }

    @Test
    fun applicationWhoseScreenshotFailsToUploadIsNotSubmitted() {
        val share = openShare()
        share.findViewById<EditText>(R.id.et_url).setText("https://weibo.com/u/5161")
        share.pickScreenshot()
        // Only the commit runs offline, and the wait inside the block keeps the backend offline
        // until the upload-failed toast appears.
        TestBackend.offline {
            share.tapCommit()
            waitUntil { ShadowToast.getTextOfLatestToast() == "上传失败" }
        }
        assertFalse(share.isFinishing)
    }
}
