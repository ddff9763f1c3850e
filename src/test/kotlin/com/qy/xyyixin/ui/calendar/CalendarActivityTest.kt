/*
 * Checks the exam countdown of CalendarActivity, then the link and PDF of ExamDateActivity, both
 * fed by the test server for sub-subject 201. The expected day count is worked out from today's
 * date, so the test holds on any day of the year. Each click is checked through the Intent it
 * starts. Only ExamDateActivity is then built from that Intent; WebViewActivity is not.
 */
package com.qy.xyyixin.ui.calendar

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.entity.SubSubjectEntity
import com.qy.xyyixin.ui.web.WebViewActivity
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

/** The calendar counts down to the exam digit by digit; the exam-date page shows its link. */
@RunWith(RobolectricTestRunner::class)
class CalendarActivityTest {

    @Test
    fun calendarCountsDownToTheExamAndOpensTheExamDatePage() {
        // The chosen sub-subject is saved before the activity is built, so the screen set up next
        // finds it.
        StudyPrefs.subSubjectEntity = SubSubjectEntity(201, "主管护师(内科护理)", 2, TestBackend.server.baseUrl + "bank/201.zip")
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java).setup().get()
        val time = calendar.findViewById<TextView>(R.id.tv_time)
        waitUntil("exam date") { time.text.toString() == "4.19\n考试开始" }
        assertEquals("4月", calendar.findViewById<TextView>(R.id.tv_month).text.toString())

        val today = LocalDate.now()
        // Once this year's exam day has passed, next year's is used, so the day count is never
        // negative.
        val exam = LocalDate.of(today.year, 4, 19).let { if (it.isBefore(today)) it.plusYears(1) else it }
        val days = ChronoUnit.DAYS.between(today, exam).toInt()
        // Splits the count into hundreds, tens and units, one digit per pager: 45 days gives 0, 4,
        // 5.
        val digits = listOf(days / 100, days / 10 % 10, days % 10)
        val pagers = listOf(R.id.view_pager1, R.id.view_pager2, R.id.view_pager3).map { calendar.findViewById<ViewPager>(it) }
        waitUntil("digits turned") { pagers.map { it.currentItem } == digits }
        val shown = listOf(R.id.layout_day1, R.id.layout_day2, R.id.layout_day3)
            .map { calendar.findViewById<View>(it).visibility == View.VISIBLE }
        // Leading zero digits are hidden: with 45 days only the tens and units layouts show, so
        // the expected list is false, true, true; the units digit always shows.
        assertEquals(listOf(days >= 100, days >= 10, true), shown)

        time.performClick()
        val next = shadowOf(calendar).nextStartedActivity
        // Tapping the time text must start ExamDateActivity, read from the recorded Intent's
        // component.
        assertEquals(ExamDateActivity::class.java.name, next.component?.className)

        val page = Robolectric.buildActivity(ExamDateActivity::class.java, next).setup().get()
        val link = TestBackend.server.baseUrl + "exam/notice.html"
        waitUntil("link") { page.findViewById<TextView>(R.id.tv_url).text.toString() == link }
        // The exam notice PDF is fetched for the viewer (rendering needs the device's PDF engine).
        waitUntil("exam PDF") { page.cacheDir.walk().any { it.extension == "pdf" && it.readText().contains("Exam notice") } }
        page.findViewById<View>(R.id.layout_url).performClick()
        val web = shadowOf(page).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The link row must hand exactly the shown URL to WebViewActivity under the "url" extra.
        assertEquals(link, web.getStringExtra("url"))
    }
}
