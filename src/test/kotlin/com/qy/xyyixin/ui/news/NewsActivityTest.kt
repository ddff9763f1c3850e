/*
 * Checks the news tab of MainActivity with a known subject name set. The list loads three items, a
 * refresh leaves three items rather than adding more, and tapping the first item opens
 * NewsDetailActivity. That activity is then built from the intent and loads the article's title,
 * body and source. Each step waits for the refresh layout to settle back to None, because loading
 * finishes later than the calls that start it.
 */
package com.qy.xyyixin.ui.news

import android.widget.TextView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.ui.MainActivity
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.waitUntil
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news tab lists the chosen subject's news, refreshes in place, and opens an article. */
@RunWith(RobolectricTestRunner::class)
class NewsActivityTest {

    @Test
    fun newsTabListsSubjectNewsAndOpensArticle() {
        TestBackend.server
        // The tab lists news for the chosen subject, so the name is set before the main screen is
        // built.
        StudyPrefs.subjectName = "护士资格"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TextView>(R.id.tab_news).performClick()
        val news = main.supportFragmentManager.fragments.filterIsInstance<NewsActivity>().single()
        val list = news.binding.recyclerView
        waitUntil { list.adapter!!.itemCount == 3 && news.binding.refreshLayout.state == RefreshState.None }
        // All three items are shown, so there is nothing more to load; a refresh replaces the list.
        assertFalse(news.binding.refreshLayout.autoLoadMore())
        assertTrue(news.binding.refreshLayout.autoRefresh())
        waitUntil { news.binding.refreshLayout.state == RefreshState.None }
        // Still three items after the refresh, so the refresh replaced the list instead of
        // appending to it.
        assertEquals(3, list.adapter!!.itemCount)

        // itemAt measures and lays the list out before fetching the holder for position 0.
        val item = list.itemAt(0)
        assertEquals("2027年护士执业资格考试报名通知", item.findViewById<TextView>(R.id.tv_title).text.toString())
        item.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, intent.component?.className)

        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        waitUntil { detail.binding.content.text.isNotEmpty() }
        assertEquals("2027年护士执业资格考试报名通知", detail.binding.titleBar.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(detail.binding.content.text.contains("网上报名"))
        assertEquals("来源：考试中心", detail.binding.tvSource.text.toString())
        // The link row is not shown for this article.
        assertFalse(detail.binding.tvLink.isShown)
    }
}
