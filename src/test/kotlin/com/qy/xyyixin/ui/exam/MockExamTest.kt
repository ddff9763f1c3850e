/*
 * Covers exams built by ExamGenerateActivity and PreviousExamGenerateActivity, taken in
 * ExerciseActivity and read back in ExamHistoryActivity. The first test answers all sixteen mock
 * questions from their own answer fields, with the first one deliberately wrong. It then checks
 * the recorded score and the wrong-only review. The past-paper tests either move the looper clock
 * past the time limit or finish the activity early, then read the score kept in history. Each test
 * logs in with a different phone number.
 */
package com.qy.xyyixin.ui.exam

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.ui.exercise.ExerciseActivity
import com.qy.xyyixin.ui.exercise.PracticeKit
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Mock exam from the rules, taken, scored and reviewed; a past paper ended by its clock or left early. */
@RunWith(RobolectricTestRunner::class)
class MockExamTest : PracticeKit() {

    /**
     * The first child is the first history row, awaited until the list has been filled.
     */
    private fun historyRow(history: ExamHistoryActivity): View =
        await { history.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0) }

    @Test
    fun mockExamIsGeneratedTakenScoredAndReviewed() {
        loginWithBank("13904000005")
        val types = start(ExamTypeActivity::class.java)
        types.findViewById<View>(R.id.layout_exam_type1).performClick()
        val gen = start(ExamGenerateActivity::class.java, next(types))
        waitUntil { text(gen, R.id.tv_score) == "总分：66.0分" }
        assertEquals("考试时长：90分钟", text(gen, R.id.tv_minutes))
        click(gen, R.id.btn_start)
        // The click does not start the exercise at once, so the test polls for the started Intent
        // before taking it.
        waitUntil { shadowOf(gen).peekNextStartedActivity() != null }

        val ex = start(ExerciseActivity::class.java, next(gen))
        assertEquals(View.VISIBLE, ex.findViewById<View>(R.id.tv_exam_time).visibility)
        assertEquals(16, ex.exam!!.questions!!.size)
        for (i in 0 until 16) {
            val p = page(ex, i)
            val q = p.question!!
            // Single choice and judge questions take the first letter of their answer. Multiple
            // choice selects every letter and confirms. Any other type is confirmed with nothing
            // entered.
            when (q.type) {
                // Question 0 gets B when its answer is A and A otherwise, so it is the one choice
                // question answered wrong.
                1, 3 -> clickOption(p, if (i > 0) q.answer!![0] else if (q.answer == "A") 'B' else 'A') // first one wrong
                2 -> {
                    q.answer!!.forEach { clickOption(p, it) }
                    click(ex, R.id.btn_confirm)
                }
                else -> click(ex, R.id.btn_confirm)
            }
            // Each answer moves to the next page, and the last one finishes the activity instead,
            // so either ends the wait.
            waitUntil { ex.currentIndex == i + 1 || ex.isFinishing }
        }
        assertTrue(ex.isFinishing)

        val history = start(ExamHistoryActivity::class.java, next(ex))
        val row = historyRow(history)
        assertEquals("护士执业资格·综合模拟卷", text(row, R.id.tv_title))
        assertEquals("得分：24.0", text(row, R.id.tv_score))
        row.performClick()
        val review = start(ExerciseActivity::class.java, next(history))
        assertEquals("1/16", text(review, R.id.tv_index))
        click(review, R.id.btn_only_see_error)
        // Only-see-error narrows the review to the one wrong question, hence 1/1.
        waitUntil { text(review, R.id.tv_index) == "1/1" }
        page(review, 0)
        waitUntil { text(review, R.id.tv_exam_result) == "回答错误" }
    }

    @Test
    fun pastPaperEndsWhenItsTimeRunsOut() {
        loginWithBank("13904000006")
        val gen = start(PreviousExamGenerateActivity::class.java)
        waitUntil { text(gen, R.id.tv_score) == "总分：10.0分" } // 2024 paper: 2 questions of 5
        assertEquals("考试时长：20分钟", text(gen, R.id.tv_minutes))
        click(gen, R.id.btn_start)
        val ex = start(ExerciseActivity::class.java, next(gen))
        page(ex, 0)
        // The paper lasts 20 minutes: after 19 the exercise is still running, and two more minutes
        // take it past the limit, so it finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19))
        assertTrue(!ex.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(ex.isFinishing)
        // Nothing was answered before time ran out, so the recorded score is 0.0.
        assertEquals("得分：0.0", text(historyRow(start(ExamHistoryActivity::class.java, next(ex))), R.id.tv_score))
    }

    @Test
    fun leavingAPastPaperEarlyWarnsAndKeepsItsAnswers() {
        loginWithBank("13904000008")
        val gen = start(PreviousExamGenerateActivity::class.java)
        waitUntil { text(gen, R.id.tv_score) == "总分：10.0分" }
        click(gen, R.id.btn_start)
        val ex = start(ExerciseActivity::class.java, next(gen))
        clickOption(page(ex, 0), 'A') // right
        assertNull(ShadowToast.getTextOfLatestToast()) // no answer shown during an exam
        waitUntil { ex.currentIndex == 1 }
        ex.finish() // what Back does to a screen that is not its task's root
        // Leaving early shows the warning toast and still submits. The one right answer scores 5.0
        // of the paper's 10.0.
        assertEquals("考试还未结束，确定要交卷吗？", ShadowToast.getTextOfLatestToast())
        assertEquals("得分：5.0", text(historyRow(start(ExamHistoryActivity::class.java)), R.id.tv_score))
    }
}
