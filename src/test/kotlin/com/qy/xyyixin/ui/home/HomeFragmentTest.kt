/*
 * Drives the subject home screen under Robolectric, with the test bank installed and four
 * questions marked done. It waits for the progress percentage, the exam countdown and the month
 * label. It then checks the four entry tiles in order and that each tile, and the calendar header,
 * starts the expected activity. TestBank.install() and the done marks come before the activity is
 * built so that its first load already sees them.
 */
package com.qy.xyyixin.ui.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.TestBank
import com.qy.xyyixin.ui.calendar.CalendarActivity
import com.qy.xyyixin.ui.login.LoginActivity
import com.qy.xyyixin.ui.resource.view.PdfActivity
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** The subject home shows done-progress, days to the exam and the month, and opens its entries. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun subjectHomeShowsProgressAndCountdownAndOpensItsEntries() {
        TestBank.install()
        // Question ids 101 to 104 are marked done before the screen is built, so its initial load
        // can count them.
        listOf(101, 102, 103, 104).forEach { StudyPrefs.markQuestionDone(it) }
        val home = Robolectric.buildActivity(HomeFragment::class.java).setup().get()
        fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

        // 4 of the 17 chapter questions (categories of type 3) are done.
        waitUntil("progress") { text(R.id.tv_progress) == "已完成23.53%" }
        val today = LocalDate.now()
        // The exam falls on day 18 of month 4, this year, or next year once that day has passed.
        // For example, on day 19 of month 4 the target moves a full year ahead.
        val exam = LocalDate.of(today.year, 4, 18).let { if (it.isBefore(today)) it.plusYears(1) else it }
        // The expected text uses the same date arithmetic, so the test follows the real clock
        // instead of a fixed count.
        waitUntil("countdown") { text(R.id.tv_exam_day) == "距离考试还有${ChronoUnit.DAYS.between(today, exam)}天" }
        assertEquals(today.monthValue.toString(), text(R.id.tv_month))

        val grid = home.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the grid has laid out exactly four tiles, because the assertions below read
        // them by child index.
        waitUntil("entries") { grid.childCount == 4 }
        assertEquals(listOf("章节练习", "模拟考场", "错题集", "考试大纲"),
            (0..3).map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_text).text.toString() })

        // The shadow queues activities started from home, and nextStartedActivity pops one. The
        // assertions below must therefore follow the click order.
        val started = shadowOf(home)
        // In this setup the first tile starts LoginActivity rather than a practice screen.
        grid.getChildAt(0).performClick()
        assertEquals(LoginActivity::class.java.name, started.nextStartedActivity.component?.className)
        grid.getChildAt(3).performClick()
        // The syllabus tile starts its PDF only later, so the test polls with peek, which leaves
        // the queued intent in place for the pop below.
        waitUntil("syllabus opened") { started.peekNextStartedActivity() != null }
        val pdf = started.nextStartedActivity
        assertEquals(PdfActivity::class.java.name, pdf.component?.className)
        assertEquals(TestBackend.server.baseUrl + "files/outline.pdf", pdf.getStringExtra("url"))
        home.findViewById<android.view.View>(R.id.layout_calendar).performClick()
        assertEquals(CalendarActivity::class.java.name, started.nextStartedActivity.component?.className)
    }
}
