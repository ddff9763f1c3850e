/*
 * Checks rules of single exercise pages in ExerciseActivity, each opened on a hand-built
 * ChapterEntity that lists only the wanted question ids, plus one rule of HtmlImageParser. What a
 * page reports is read back from the server API with the user's token. The text-answer test closes
 * every activity and reopens the same question to see that its answer is restored. Each test logs
 * in with its own phone number and installs the bank afresh.
 */
package com.qy.xyyixin.ui.exercise

import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import com.qy.xyyixin.R
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.utils.HtmlImageParser
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Rules of the exercise pages: two picks for multiple choice, the wrong mark read and removed, a text answer kept. */
@RunWith(RobolectricTestRunner::class)
class ExerciseRulesTest : PracticeKit() {

    /**
     * Builds the Intent ExerciseActivity reads: chapter 12 of subject 1 holding only the given
     * ids, so a test opens exactly the questions it names.
     */
    private fun open(vararg ids: Int) = start(ExerciseActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ExerciseActivity::class.java)
            .putExtra("chapterEntity", ChapterEntity(subjectId = 1, chapterId = 12, questionIds = ids.toList())))

    @Test
    fun multipleChoiceNeedsTwoPicksBeforeItIsGradedAndReported() {
        val token = loginWithBank("13904000002")
        val ex = open(107) // answer ABD
        val multi = page(ex, 0)
        clickOption(multi, 'A')
        click(ex, R.id.btn_confirm)
        // A single pick is refused with a toast, and the page stays unsubmitted.
        assertEquals("多选题请至少选择2个答案", ShadowToast.getTextOfLatestToast())
        assertFalse(multi.isSubmitted)

        clickOption(multi, 'B')
        click(ex, R.id.btn_confirm) // AB: graded wrong, answer shown, reported
        assertTrue(shown(multi, R.id.tv_answer))
        // The wrong answer must be counted under chapter 12 as one incorrect and no correct
        // answer; the loop polls until the server has it.
        waitUntil {
            api("practice/stat", """{"subject_id":1}""", token).getAsJsonArray("data").toString() ==
                """[{"chapter_id":12,"correct_count":0,"incorrect_count":1}]"""
        }
    }

    @Test
    fun questionAlreadyInTheWrongBookShowsMarkedAndASecondClickRemovesIt() {
        val token = loginWithBank("13904000007")
        // The question is put in the wrong book before the page opens, so the icon must start
        // selected.
        api("incorrect/add", """{"category_id":101,"question_id":106}""", token)
        val ex = open(106)
        page(ex, 0)
        val icon = ex.findViewById<ImageView>(R.id.iv_wrong_question)
        waitUntil { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_wrong_question_selected }
        click(ex, R.id.iv_wrong_question)
        waitUntil { shadowOf(icon.drawable).createdFromResId == R.drawable.ic_wrong_question }
        // After the second click the check returns no id, so the server no longer holds the
        // question in the wrong book.
        assertFalse(api("incorrect/check", """{"category_id":101,"question_id":106}""", token).getAsJsonObject("data").has("id"))
    }

    @Test
    fun textAnswerIsSavedShowsExplanationAndComesBack() {
        loginWithBank("13904000003")
        val first = open(109)
        val page = page(first, 0)
        val input = page.requireView().findViewById<EditText>(R.id.et_input)
        assertFalse(shown(page, R.id.layout_explain))
        input.setText("定时间、定部位")
        click(first, R.id.btn_confirm)
        // Confirming a text answer reveals the explanation and disables the input.
        assertTrue(shown(page, R.id.layout_explain))
        assertFalse(input.isEnabled)
        // Destroys the first activity, so the reopened page can only get the answer from what was
        // saved.
        closeAll()

        val again = page(open(109), 0).requireView().findViewById<EditText>(R.id.et_input)
        waitUntil { again.text.toString() == "定时间、定部位" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as a device does
    fun anInlineImageThatIsNoPictureIsLeftOutAndTheTextStays() {
        // The data URL's bytes do not decode as a picture, so the image part is left out and the
        // text on both sides is joined.
        val parts = HtmlImageParser.parseHtml(RuntimeEnvironment.getApplication(), "如图<img src=\"data:image/png;base64,bm90IGFuIGltYWdl\">所示")
        assertEquals("如图所示", parts.joinToString("") { it.toString() })
    }
}
