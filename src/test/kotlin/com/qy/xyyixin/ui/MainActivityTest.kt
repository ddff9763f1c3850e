/*
 * Drives MainActivity through its four bottom tabs against the TestBackend server and checks which
 * pager page is resumed after each click. The subject grid must be filled before any tab is
 * touched. It is checked again after the subject tab is clicked last, so a page left and shown
 * again must not come back empty.
 */
package com.qy.xyyixin.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.ui.info.subject.SelectSubjectActivity
import com.qy.xyyixin.ui.mine.MineFragment
import com.qy.xyyixin.ui.news.NewsActivity
import com.qy.xyyixin.ui.resource.ResourceFragment
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The four tabs switch the shown page, and a page left and shown again still shows its content. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun tabsSwitchPagesAndAPageShownAgainKeepsItsContent() {
        // Touching the lazy server starts it on the app.api.url port before the activity asks it
        // for subjects.
        TestBackend.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() throws when no resumed fragment sits in the pager or when more than one does,
        // so every call also checks that exactly one page is resumed.
        fun shown() = main.supportFragmentManager.fragments.single { it.isResumed && it.id == R.id.view_pager }
        // Counts adapter items rather than laid-out children, and a missing adapter counts as
        // zero, so waitUntil keeps polling until the subjects have arrived.
        fun subjects() = shown().requireView().findViewById<RecyclerView>(R.id.rv_sub_subject).adapter?.itemCount ?: 0
        waitUntil { subjects() > 0 }
        assertTrue(shown() is SelectSubjectActivity)

        val tabs = listOf(R.id.tab_news to NewsActivity::class.java, R.id.tab_resource to ResourceFragment::class.java,
            R.id.tab_mine to MineFragment::class.java, R.id.tab_subject to SelectSubjectActivity::class.java)
        tabs.forEachIndexed { index, (tab, page) ->
            main.findViewById<android.view.View>(tab).performClick()
            waitUntil { shown().javaClass == page }
            // The tabs clicked in the order news, resource, mine, subject map to pager items 1, 2,
            // 3, 0, hence (index + 1) % 4: the last tab, index 3, gives 0.
            assertEquals((index + 1) % 4, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        }
        waitUntil { subjects() > 0 }
    }
}
