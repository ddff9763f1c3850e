/*
 * Shows one single-choice question: a type-tagged stem, options decoded from a JSON map and sorted
 * by key, and an answer and explanation block that can be shown or hidden. initViews fills the
 * views from the inherited question. In review mode it marks options from the recorded exam
 * answer; otherwise setAnswerShown follows the locked state. A tap on an option is accepted once,
 * until a code-2 event clears isSubmitted, and is graded by handleAnswer before the fragment moves
 * on or reveals the explanation. Option marks live in item.correct: 1 for correct, 2 for a wrong
 * pick, null for none, and the adapter is notified after each pass.
 */
package com.qy.xyyixin.ui.exercise

import event.Keep
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.entity.ExerciseItemEntity
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.utils.HtmlImageParser
import com.qy.xyyixin.utils.QuestionTypes
import com.qy.xyyixin.utils.RoundTagSpan
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.databinding.ExerciseBinding
import app.ext.DimenUtils
import app.ext.configureText
import app.ext.setVisibleOrGone
import com.google.gson.reflect.TypeToken
import com.qy.xyyixin.R

@Keep
class SingleChoiceExerciseFragment : BaseExerciseFragment() {

    companion object {
        /**
         * Both the question and the chapter may be null and are stored under the keys "question"
         * and "chapterEntity".
         */
        fun newInstance(question: Question?, entity: ChapterEntity?): SingleChoiceExerciseFragment {
            val f = SingleChoiceExerciseFragment()
            f.arguments = bundleOf("question" to question, "chapterEntity" to entity)
            return f
        }
    }

    private lateinit var binding: ExerciseBinding
    private val adapter = ExerciseAdapter()

    /**
     * The subclass carries the Map<String, String> type argument so Gson can decode the options
     * JSON into string keys and values.
     */
    private class StringMapToken : TypeToken<Map<String, String>>()

    override fun initViews() {
        // Without a question nothing is bound.
        val q = question ?: return
        // Prefix the question text with a rounded tag showing the question type name.
        val prefix = SpannableString(getString(QuestionTypes.nameRes(q.type))).apply {
            setSpan(RoundTagSpan(DimenUtils.dp(12), backgroundColor = 0xFFB1CBB8.toInt(), textColor = Color.WHITE), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        binding.layoutQuestion.setData(HtmlImageParser.parseHtml(requireContext(), q.question ?: "", prefix))
        if (!q.options.isNullOrEmpty()) {
            // options maps option key to option text, so {"B":"x","A":"y"} becomes items A then B
            // after sorting.
            val map = Gson().fromJson<Map<String, String>>(q.options!!, StringMapToken().type)
            adapter.submitList(map.map { ExerciseItemEntity(it.key, it.value) }.sortedWith(ExerciseItemComparator()))
            // Review mode: mark correct / chosen options from the recorded answer.
            if (this.isReviewMode()) {
                // The user's answer comes from the chapter's exam record with the same question
                // id. If there is no record it is empty, so only correct options get marked.
                val examQuestion = this.chapter?.exam?.questions?.find { it.question_id == this.questionId }
                val userAns = examQuestion?.answer ?: ""
                val correctAns = q.answer ?: ""
                adapter.items.forEach { item ->
                    val idx = item.index
                    if (!idx.isNullOrEmpty()) {
                        // Matching is by substring, so with a correct answer of "AC" options A and
                        // C get 1. An option found only in the user's answer gets 2, and correct
                        // takes priority.
                        if (correctAns.contains(idx)) item.correct = 1
                        else if (userAns.contains(idx)) item.correct = 2
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
        binding.tvAnswer.configureText {
            appendResString(R.string.answer)
            appendSpace(DimenUtils.dp(10))
            appendColored(q.answer ?: "", 0xFF16D229.toInt())
        }
        binding.layoutExplain.setData(HtmlImageParser.parseHtml(requireContext(), q.explain ?: ""))
        // Locked questions open with the answer visible and correct options marked. Unlocked ones
        // start hidden with marks cleared.
        setAnswerShown(isLocked())
    }

    fun setAnswerShown(answerShown: Boolean) {
        // Review mode keeps the recorded markings.
        if (isReviewMode()) return
        if (answerShown) {
            setAnswerVisible(true)
            val correctAns = question?.answer

            // Mark the correct options across the entire item list
            adapter.items.forEach { item ->
                val idx = item.index
                // With answer "B", option B gets 1 and every other option gets null, which also
                // wipes an earlier wrong-pick 2.
                if (!correctAns.isNullOrEmpty() && !idx.isNullOrEmpty() && correctAns.contains(idx)) {
                    item.correct = 1
                } else {
                    item.correct = null
                }
            }
            adapter.notifyDataSetChanged()
        } else {
            setAnswerVisible(false)
            adapter.items.forEach { item ->
                item.correct = null
            }
            adapter.notifyDataSetChanged()
        }
        updateActivityButtons()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    private fun setupListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (isLocked() || isSubmitted) return@setOnItemClickListener
            
            val (positionStr, correct) = handleAnswer(position)
            isSubmitted = true
            
            // In exams the fragment moves on whatever the result and saves the picked key.
            // Elsewhere a right pick moves on and a wrong one reveals the answer and explanation.
            if (isExam()) {
                (requireActivity() as? ExerciseActivity)?.goNextOrFinish()
                saveExamAnswer(positionStr, correct)
            } else {
                if (correct) {
                    (requireActivity() as? ExerciseActivity)?.goNextOrFinish()
                } else {
                    setAnswerVisible(true)
                }
            }
            
            // Runs in every mode after the branch above, and the question is then recorded as
            // done.
            reportAnswer(correct)
            
            StudyPrefs.markQuestionDone(questionId)
        }
    }


    /**
     * Grades the option at position against the question's answer by substring match and marks it
     * 1 or 2. Returns the option key and the result, or an empty key and false when the item or
     * the answer is missing.
     */
    fun handleAnswer(position: Int): Pair<String, Boolean> {
        val item = adapter.getItem(position) ?: return "" to false

        val q = question
        val correctAns = q?.answer
        if (q == null || correctAns == null) return "" to false

        val idx = item.index ?: ""
        val correct = if (!item.index.isNullOrEmpty() && correctAns.contains(idx)) {
            item.correct = 1
            true
        } else {
            item.correct = 2
            false
        }

        // Outside exam mode, also mark the correct options
        if (!isExam()) {
            // A wrong pick of C against answer "A" leaves C at 2 and sets A to 1, so both show.
            adapter.items.forEach {
                if (!it.index.isNullOrEmpty() && correctAns.contains(it.index!!)) {
                    it.correct = 1
                }
            }
            adapter.notifyDataSetChanged()
        }

        return idx to correct
    }

    /**
     * The answer text, the explanation title and the explanation body always change visibility
     * together.
     */
    private fun setAnswerVisible(answerVisible: Boolean) {
        binding.tvAnswer.setVisibleOrGone(answerVisible)
        binding.tvTitleExplain.setVisibleOrGone(answerVisible)
        binding.layoutExplain.setVisibleOrGone(answerVisible)
    }

    private fun observeIncorrectQuestion() {
    }

    /**
     * The binding already exists here because onCreateView runs first, so the adapter and listener
     * can be attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupListeners()
        observeIncorrectQuestion()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        binding = ExerciseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        val action = event.code

        if (action == 2) {
            // Code 2 carries a Boolean that says whether to show the answer, and any other data
            // counts as false.
            val answerShown = event.data as? Boolean ?: false
            setAnswerShown(answerShown)
            isSubmitted = false
        }
    }

    class ExerciseItemComparator : Comparator<ExerciseItemEntity> {
        override fun compare(o1: ExerciseItemEntity, o2: ExerciseItemEntity): Int {
            // compareValues puts a null key before any other key, so the options come out in key
            // order, for example A, B, C, D.
            return compareValues(o1.index, o2.index)
        }
    }

}
