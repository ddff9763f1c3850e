/*
 * Exercises the new-user flow with Robolectric. The info screen starts city selection for a
 * result, the picked city is fed back, and next refuses with a tip until a subject is chosen as
 * well. The subject page then stores the chosen sub-subject and moves on to the download screen. A
 * second test slides taps down the letter bar until it reports S and checks where the list
 * scrolled. A third test checks the pinyin converter directly. loadedCities builds the city screen
 * and blocks until its data and rows are present.
 */
package com.qy.xyyixin.ui.info

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.waitUntil
import com.qy.xyyixin.dialog.TipDialog
import com.qy.xyyixin.entity.CityEntity
import com.qy.xyyixin.ui.info.city.SelectCityActivity
import com.qy.xyyixin.ui.info.download.DownloadDbActivity
import com.qy.xyyixin.ui.info.subject.SelectSubjectPageActivity
import com.qy.xyyixin.utils.PinyinConverter
import com.qy.xyyixin.utils.StudyPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The new-user screen picks a city from the alphabetical list (the letter bar jumps to a letter) and a subject. */
@RunWith(RobolectricTestRunner::class)
class NewUserInfoActivityTest {

    /**
     * A getter, so each use wraps the main looper afresh. It drains posted work after results and
     * clicks.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * The intent is optional: the first test passes the request from the info screen, and the
     * letter-bar test builds the screen bare. The wait needs both a filled adapter and at least
     * one laid-out row, so callers can click rows straight away.
     */
    private fun loadedCities(intent: android.content.Intent? = null): SelectCityActivity {
        val city = Robolectric.buildActivity(SelectCityActivity::class.java, intent).setup().get()
        waitUntil { city.adapter.items.isNotEmpty() && city.binding.recyclerView.childCount > 0 }
        return city
    }

    @Test
    fun pickedCityShowsNextAsksForTheMissingSubjectAndTheSubjectRowOpensTheSubjectChoice() {
        val info = Robolectric.buildActivity(NewUserInfoActivity::class.java).setup().get()
        info.findViewById<android.view.View>(R.id.layout_select_address).performClick()
        // The city screen is started for a result. This intent is used both to build the city
        // activity and as the request handed back in receiveResult.
        val request = shadowOf(info).nextStartedActivityForResult.intent
        assertEquals(SelectCityActivity::class.java.name, request.component?.className)

        val city = loadedCities(request)
        // The list must already be sorted by first letter, and firstLetter!! fails the test if any
        // city lacks one.
        val letters = city.adapter.items.map { it.firstLetter!! }
        assertEquals(letters.sorted(), letters)
        // Pinning the exact first two names checks the order within the list, not just the
        // grouping.
        assertEquals(listOf("北京", "保定"), city.adapter.items.take(2).map { it.name })
        // Clicking row 1 picks that city. The screen must finish with RESULT_OK and carry the
        // CityEntity under the entity extra.
        city.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(city.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(city).resultCode)
        val picked = shadowOf(city).resultIntent
        assertEquals("保定", picked.getParcelableExtra<CityEntity>("entity")?.name)

        // Hands the city result back to the info screen as the framework would, then idles the
        // looper so the address text can update.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, picked)
        looper.idle()
        assertTrue(info.findViewById<TextView>(R.id.tv_address).text.contains("保定"))
        // With only a city chosen, next must show the TipDialog under that tag and leave the
        // screen open.
        info.findViewById<android.view.View>(R.id.iv_next).performClick()
        looper.idle()
        val tip = info.supportFragmentManager.findFragmentByTag("TipDialog") as TipDialog
        assertEquals("请先选择考试城市和考试科目", tip.tip)
        assertTrue(!info.isFinishing)

        // Only the access matters here. The test backend is read so that it exists before the
        // subject page loads its lists.
        TestBackend.server
        info.findViewById<android.view.View>(R.id.layout_select_subject).performClick()
        val subjectRequest = shadowOf(info).nextStartedActivityForResult.intent
        assertEquals(SelectSubjectPageActivity::class.java.name, subjectRequest.component?.className)
        val page = Robolectric.buildActivity(SelectSubjectPageActivity::class.java, subjectRequest).setup().get()
        val subjects = page.findViewById<RecyclerView>(R.id.rv_subject)
        val grid = page.findViewById<RecyclerView>(R.id.rv_sub_subject)
        // Waits for both lists: two parent subjects and two sub-subjects shown by default.
        waitUntil("subjects shown") { subjects.childCount == 2 && grid.childCount == 2 }
        assertEquals(listOf("护士资格", "主管护师"), (0..1).map { subjects.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
        // Selecting the second parent reloads the grid with its single sub-subject.
        subjects.getChildAt(1).performClick()
        waitUntil("sub-subjects of 主管护师") { grid.childCount == 1 }
        assertEquals("主管护师(内科护理)", grid.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        // Picking the sub-subject stores id 201 in StudyPrefs and starts DownloadDbActivity
        // directly.
        grid.getChildAt(0).performClick()
        assertEquals(201, StudyPrefs.subSubjectId)
        assertEquals(DownloadDbActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun letterBarJumpsToTheFirstCityOfTheTouchedLetter() {
        val city = loadedCities()
        val bar = city.binding.letterBar
        // The screen's own jump handler is kept and wrapped. This lets the test record which
        // letter the bar reported while the list still scrolls.
        val jump = bar.onSelectedListener!!
        var touched = ""
        bar.onSelectedListener = { touched = it; jump(it) }
        var y = 0f
        // Taps move down the bar one pixel at a time at x = 5 until the bar reports S. The 2000 px
        // cap ends the loop if S is never hit, and the final assertion then fails.
        while (touched != "S" && y < 2000f) {
            val now = SystemClock.uptimeMillis()
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, y, 0))
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, y, 0))
            y += 1f
        }
        // Gives the posted scroll 100 ms of main-looper time before the first visible row is read.
        looper.idleFor(Duration.ofMillis(100))
        val first = city.layoutManager.findFirstVisibleItemPosition()
        // The top visible row must be the first city filed under S.
        assertEquals("上海", city.adapter.items[first].name)
    }

    @Test
    fun aCharacterWithoutAPinyinReadingIsLeftOut() {
        // The leading character has no pinyin reading, so it is dropped. The rest comes out in
        // lower case with no separators.
        assertEquals("shanghai", PinyinConverter.toPinyin("丆上海"))
    }
}
