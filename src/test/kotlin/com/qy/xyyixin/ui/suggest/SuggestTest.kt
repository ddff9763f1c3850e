/*
 * Robolectric test of the feedback screens. SuggestActivity hosts either a PublishSuggestFragment
 * form or a SuggestListFragment list, and the helpers wait for whichever is expected. With no
 * feedback yet a publish is made, and a new screen then shows a one-item list. Its publish button
 * opens another SuggestActivity with the form, and publishing there makes the list screen, still
 * open, reload to two items in publish order.
 */
package com.qy.xyyixin.ui.suggest

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.logIn
import com.qy.xyyixin.ui.news.afterThrottle
import com.qy.xyyixin.ui.news.itemAt
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Feedback is published, listed, refreshed after a publish from the list, and opened. */
@RunWith(RobolectricTestRunner::class)
class SuggestTest {

    private fun publish(screen: SuggestActivity, text: String) {
        var form: View? = null
        // The fragment is attached asynchronously; the loop keeps the form's view once it exists.
        waitUntil {
            form = screen.supportFragmentManager.fragments.filterIsInstance<PublishSuggestFragment>().firstOrNull()?.view
            form != null
        }
        form!!.findViewById<EditText>(R.id.et_input).setText(text)
        form!!.findViewById<View>(R.id.btn_sure).performClick()
        // Publishing finishes the hosting activity, and the success toast is checked after that.
        waitUntil { screen.isFinishing }
        assertEquals("反馈提交成功", ShadowToast.getTextOfLatestToast())
    }

    private fun SuggestActivity.list(count: Int): RecyclerView {
        var list: RecyclerView? = null
        waitUntil {
            // The fragment's root view is the RecyclerView itself. The wait ends only when the
            // item count equals count, so it also waits for loading.
            list = supportFragmentManager.fragments.filterIsInstance<SuggestListFragment>().firstOrNull()?.view as RecyclerView?
            list?.adapter?.itemCount == count
        }
        return list!!
    }

    @Test
    fun publishedFeedbackIsListedAndOpensItsDetail() {
        TestBackend.server
        logIn("13900005151")
        // With no feedback yet the screen is the publish form.
        val empty = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        publish(empty, "希望增加夜间模式")

        val screen = Robolectric.buildActivity(SuggestActivity::class.java).setup().get()
        screen.list(1)
        afterThrottle()
        screen.findViewById<View>(R.id.iv_publish_suggest).performClick()
        // When opened from the list's publish button, SuggestActivity shows the form rather than
        // the list.
        val form = Robolectric.buildActivity(SuggestActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        publish(form, "题目解析再详细一些")
        // The list screen opened earlier refreshes after the publish made in the other activity,
        // with the oldest item first.
        val list = screen.list(2)
        assertEquals("希望增加夜间模式", list.itemAt(0).findViewById<TextView>(R.id.tv_content).text.toString())

        list.itemAt(1).performClick()
        val detail = Robolectric.buildActivity(SuggestDetailActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("题目解析再详细一些", detail.findViewById<TextView>(R.id.tv_suggest_content).text.toString())
        // No reply has been given yet, so the reply view is not shown.
        assertFalse(detail.findViewById<View>(R.id.tv_suggest_reply).isShown)
    }
}
