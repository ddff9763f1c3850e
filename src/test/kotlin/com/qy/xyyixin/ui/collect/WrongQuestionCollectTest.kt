/*
 * Fills a user's wrong-question book through the server API. It then checks the paging of
 * WrongQuestionCollectActivity, and that opening one entry practises it without raising its wrong
 * count. Eleven entries are added, so the first page holds ten and a further load-more brings the
 * eleventh. TestBackend.offline makes one load-more fail, and the next one must still bring the
 * page that failed.
 */
package com.qy.xyyixin.ui.collect

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.ui.exercise.ExerciseActivity
import com.qy.xyyixin.ui.exercise.PracticeKit
import com.qy.xyyixin.waitUntil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The paged wrong-question list opens that one question, practised without reporting. */
@RunWith(RobolectricTestRunner::class)
class WrongQuestionCollectTest : PracticeKit() {

    @Test
    fun wrongQuestionListPagesAndOpensThatQuestionWithoutReporting() {
        val token = loginWithBank("13904000004")
        val add = { id: Int -> api("incorrect/add", """{"category_id":101,"question_id":$id}""", token) }
        listOf(102, 103, 104, 106, 107, 108, 201, 202, 203, 205).forEach { add(it) }
        // The pause of over a second gives question 101 a later add time than the ten before it,
        // so it is the newest entry and the first row.
        Thread.sleep(1100)
        add(101) // newest: first row
        api("practice/answer", """{"question_id":101,"status":0}""", token)

        val act = start(WrongQuestionCollectActivity::class.java)
        val list = act.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = list.adapter as WrongQuestionAdapter
        // Ten items is one full first page, and the child count ensures a row is laid out before
        // it is read.
        waitUntil("first page on open") { adapter.items.size == 10 && list.childCount > 0 }
        val row = list.getChildAt(0)
        assertEquals("护理学的四个基本概念不包括：", text(row, R.id.title))
        assertEquals(":1", text(row, R.id.count))
        val refresh = act.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        TestBackend.offline { // a failed load-more asks for the same page again
            // autoLoadMore returns false while it cannot start a load, so it is retried until
            // taken.
            waitUntil("pull-up taken, once the refresh has settled") { refresh.autoLoadMore() }
            waitUntil("failed load-more ended") { refresh.state == RefreshState.None }
        }
        waitUntil("pull-up taken again") { refresh.autoLoadMore() }
        // Eleven items show that the page which failed was asked for again and not skipped.
        waitUntil("second page") { adapter.items.size == 11 }

        row.performClick()
        val ex = start(ExerciseActivity::class.java, next(act))
        assertEquals("1/1", text(ex, R.id.tv_index))
        clickOption(page(ex, 0), 'A') // wrong: the answer is D
        // Both the looper clock and real time advance, so any report the answer triggers has time
        // to reach the server before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(500)
        val entry = api("incorrect/list", """{"category_id":101,"page":1}""", token)
            .getAsJsonObject("data").getAsJsonArray("list")[0].asJsonObject
        assertEquals(101, entry["question_id"].asInt)
        // The count stays 1 after the wrong answer, so a question opened from this list is not
        // reported.
        assertEquals(1, entry["incorrect_count"].asInt)
    }
}
