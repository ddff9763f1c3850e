/*
 * Shows a free-text question page: a tag-prefixed question rendered from HTML, an explanation
 * block, and an input field. initViews renders both HTML blocks, sets the initial reveal state
 * from isLocked, then loads any saved answer off the main thread. handleEvent reacts to two codes.
 * Code 2 sets the reveal state from a Boolean payload and re-arms submission. Code 4 submits once:
 * it stores the trimmed input, then either moves on (exam) or reveals the explanation, and marks
 * the question done.
 */
package com.qy.xyyixin.ui.exercise

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import event.Keep
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.entity.database.TextExerciseAnswer
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.HtmlImageParser
import com.qy.xyyixin.utils.QuestionTypes
import com.qy.xyyixin.utils.RoundTagSpan
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.databinding.ExerciseTextBinding
import app.ext.dp
import app.ext.hide
import app.ext.show
import app.ext.showKeyboardInFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qy.xyyixin.R

@Keep
class TextExerciseFragment() : BaseExerciseFragment() {

    private lateinit var binding: ExerciseTextBinding

    override fun initViews() {
        // With no question nothing is rendered and the saved answer is not loaded either.
        val question = question ?: return
        val titleRes = QuestionTypes.nameRes(question.type)
        val spannableString = SpannableString(getString(titleRes))
        val padding = 12.dp
        // Padding is 12dp, and the two colours are packed ARGB ints. The span covers the whole
        // title string, which parseHtml receives as a prefix to the question HTML.
        val b5Tag = RoundTagSpan(padding, backgroundColor = -0x4E3448, textColor = -0x00000001)
        spannableString.setSpan(b5Tag, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.layoutQuestion.setData(
            HtmlImageParser.parseHtml(
                requireContext(),
                question.question ?: "",
                spannableString
            )
        )

        // 设置解析内容
        binding.layoutExplain.setData(HtmlImageParser.parseHtml(requireContext(), question.explain ?: ""))

        // When not locked, the explanation stays hidden and the input stays editable.
        val shouldShowAnswer = isLocked()
        showAnswer(shouldShowAnswer)
        // The database read runs on IO and only the view update hops back to Main. A missing
        // database or no stored answer leaves the input empty.
        lifecycleScope.launch(Dispatchers.IO) {
            val db = DatabaseHolder.getDatabase() ?: return@launch
            val answer = db.getTextExerciseAnswerDao().getAnswer(questionId)
            if (answer != null) {
                withContext(Dispatchers.Main) {
                    binding.etInput.setText(answer.answer)
                    // Puts the caret after the restored text so typing continues at the end.
                    binding.etInput.setSelection(binding.etInput.text.length)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        binding = ExerciseTextBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Revealing disables the input and blanks its hint; hiding does the reverse. The activity's
     * buttons are refreshed after every toggle.
     */
    fun showAnswer(isShowAnswer: Boolean) {
        if (isShowAnswer) {
            binding.tvTitleExplain.show()
            binding.layoutExplain.show()
            binding.etInput.isEnabled = false
            binding.etInput.setHint("")
        } else {
            binding.tvTitleExplain.hide()
            binding.layoutExplain.hide()
            binding.etInput.isEnabled = true
            binding.etInput.setHint(R.string.please_input)
        }
        updateActivityButtons()
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        if (event.code == 2) {
            // A null or non-Boolean payload counts as false and hides the explanation.
            showAnswer((event.data as? Boolean) ?: false)
            // 重置提交状态
            isSubmitted = false
        }
        if (event.code == 4) {
            // isSubmitted blocks repeated saves until a code 2 event clears it.
            if (isSubmitted) return
            // A fragment that is not resumed ignores the submit event.
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
            // 标记为已提交
            isSubmitted = true

            // 保存答案到数据库
            lifecycleScope.launch(Dispatchers.IO) {
                // The save is launched and not awaited, so the navigation or reveal below runs
                // before the write finishes.
                val db = DatabaseHolder.getDatabase() ?: return@launch
                val answer = binding.etInput.text.toString().trim()
                db.getTextExerciseAnswerDao().saveAnswer(TextExerciseAnswer(questionId, answer))
            }

            // 根据是否考试模式决定后续操作
            if (isExam()) {
                (requireActivity() as? ExerciseActivity)?.goNextOrFinish()
            } else {
                showAnswer(true)
            }
            // Runs in both modes, even when the trimmed answer is empty.
            StudyPrefs.markQuestionDone(questionId)
        }
    }

    override fun loadData() {
        super.loadData()
        // The 100 ms delay lets the input be laid out before the keyboard is requested.
        binding.etInput.postDelayed({ showKeyboardInFragment(binding.etInput) }, 100)
    }

    companion object {

        fun newInstance(
            question: Question?,
            chapterEntity: ChapterEntity?
        ): TextExerciseFragment {
            val fragment = TextExerciseFragment()
            // Both values may be null. Whatever reads these arguments must use the same two keys.
            val args = bundleOf(
                "question" to question,
                "chapterEntity" to chapterEntity
            )
            fragment.arguments = args
            return fragment
        }
    }
}
