/*
 * Walks a logged-in user with the installed bank through chapter practice, from the chapter list
 * to ExerciseActivity and back. Answers, the wrong-question mark and the answer card are exercised
 * on the first chapter's five questions. The server is queried directly to see that the mark was
 * stored. The chapter screen is paused while the exercise runs and resumed afterwards so its
 * refreshed progress can be read. A second ExerciseActivity on the same Intent checks the offer to
 * resume.
 */
package com.qy.xyyixin.ui.chapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.ui.exercise.ExerciseActivity
import com.qy.xyyixin.ui.exercise.PracticeKit
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Chapter list → practice (single, multiple, judge), answers reported, wrong mark, answer card, resume. */
@RunWith(RobolectricTestRunner::class)
class ChapterPracticeTest : PracticeKit() {

    /**
     * Tag "f0" is the first page fragment. The row is taken only once the list holds exactly two
     * children, so a half-built list is never read.
     */
    private fun firstChapter(activity: ChapterActivity): View = await {
        activity.supportFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            ?.takeIf { it.childCount == 2 }?.getChildAt(0)
    }

    @Test
    fun chapterPracticeReportsAnswersMarksWrongQuestionAndResumes() {
        val token = loginWithBank("13904000001")
        val chaptersScreen = launch(ChapterActivity::class.java)
        val chapters = chaptersScreen.get()
        val row = firstChapter(chapters)
        assertEquals("第一章 护理学概论", text(row, R.id.title))
        assertEquals("已练习 0/5", text(row, R.id.progress))
        row.performClick()
        val intent = next(chapters)
        // The list is paused while the exercise is in front, so the resume() further down plays
        // its return to the foreground.
        chaptersScreen.pause()

        val ex = start(ExerciseActivity::class.java, intent)
        assertEquals("1/5", text(ex, R.id.tv_index))
        clickOption(page(ex, 0), 'D') // right: moves on
        waitUntil { ex.currentIndex == 1 }
        val wrong = page(ex, 1)
        // Unlike the right pick above, which moved on, a wrong pick keeps the index at 1 and shows
        // the answer.
        clickOption(wrong, 'B') // wrong: stays, answer shown
        assertEquals(1, ex.currentIndex)
        assertTrue(shown(wrong, R.id.tv_answer))
        click(ex, R.id.iv_wrong_question)
        // The mark is stored on the server. incorrect/check is polled until its data holds an id.
        waitUntil { api("incorrect/check", """{"category_id":101,"question_id":102}""", token).getAsJsonObject("data").has("id") }
        val icon = ex.findViewById<ImageView>(R.id.iv_wrong_question)
        waitUntil { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_wrong_question_selected }

        click(ex, R.id.btn_next_question)
        val multi = page(ex, 2)
        clickOption(multi, 'A')
        clickOption(multi, 'C')
        click(ex, R.id.btn_confirm) // right: moves on
        waitUntil { ex.currentIndex == 3 }
        // Answer mode shows the answer of the fourth question without it being answered.
        click(ex, R.id.btn_answer_mode)
        assertTrue(shown(page(ex, 3), R.id.tv_answer))

        click(ex, R.id.tv_index) // answer card
        // The fifth child of the answer card's list is the fifth question, so clicking it jumps to
        // 5/5.
        await {
            ex.supportFragmentManager.findFragmentByTag("SelectQuestionDialog")?.view
                ?.findViewById<RecyclerView>(R.id.recycler_view)?.getChildAt(4)
        }.performClick()
        waitUntil { text(ex, R.id.tv_index) == "5/5" }
        ex.onBackPressed()

        chaptersScreen.resume() // back on the list: ratios refreshed
        // Three of five were answered: the single choice, the wrong pick and the multiple choice.
        // Two right of three is 66.67, shown cut down to 66, not rounded to 67.
        waitUntil { text(firstChapter(chapters), R.id.progress) == "已练习 3/5" }
        assertEquals("正确率 66%", text(firstChapter(chapters), R.id.correct_ratio))

        val resumed = start(ExerciseActivity::class.java, intent)
        // Reopening the same chapter shows ConfirmDialog, and its sure button resumes at index 4,
        // the last question opened.
        await { resumed.supportFragmentManager.findFragmentByTag("ConfirmDialog")?.view?.findViewById<View>(R.id.btn_sure) }
            .performClick()
        waitUntil { resumed.currentIndex == 4 }
    }
}
