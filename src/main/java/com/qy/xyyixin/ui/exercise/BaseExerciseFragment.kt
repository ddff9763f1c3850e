/*
 * Base for exercise question pages: it reads a question and chapter from the fragment arguments,
 * sets the host ExerciseActivity's confirm, collect and navigation buttons on resume, and records
 * answers. Practice answers go to the view model unless the chapter has an exam or notReport is
 * set, while exam answers are written into the activity's exam and saved through the exam DAO in a
 * coroutine. For choice questions, onResume asks the view model whether the question is in the
 * incorrect list, the observer updates the collect icon, and event code 3 adds or removes it.
 */
package com.qy.xyyixin.ui.exercise

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.entity.IsIncorrectQuestionEntity
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import kotlinx.coroutines.launch

abstract class BaseExerciseFragment : BaseFragment() {
    val viewModel: ExerciseViewModel by viewModels()
    /**
     * Set true in onResume and false in onPause; updateActivityButtons does nothing while it is
     * false.
     */
    var resumed = false
        private set
    private var submitted = false

    var isSubmitted: Boolean
        get() = submitted
        set(value) { submitted = value }

    val question by lazy { arguments?.getParcelable<Question>("question") }
    /**
     * Falls back to 0 without a question argument, and reportAnswer and saveExamAnswer then use
     * that 0.
     */
    val questionId by lazy { question?.id ?: 0 }
    val chapter by lazy { arguments?.getParcelable<ChapterEntity>("chapterEntity") }
    var incorrectQuestion: IsIncorrectQuestionEntity? = null

    abstract fun initViews()

    fun isLocked() = (requireActivity() as? ExerciseActivity)?.isReviewMode() == true

    /**
     * Both checks are false when the chapter has no exam; otherwise exam.isReview picks exactly
     * one of them.
     */
    fun isExam(): Boolean    = chapter?.exam != null && !chapter?.exam!!.isReview
    fun isReviewMode(): Boolean = chapter?.exam != null && chapter?.exam!!.isReview
    fun reportAnswer(isCorrect: Boolean) {
        val c = chapter ?: return
        // Exam answers are not reported here; saveExamAnswer stores them instead.
        if (c.exam != null) return
        if (c.notReport) return
        val subSubjectId = StudyPrefs.subSubjectEntity?.id
        viewModel.answerQuestion(subSubjectId, c.subjectId, c.chapterId, questionId, isCorrect)
    }

    fun saveExamAnswer(answer: String, isCorrect: Boolean) {
        val exam = (requireActivity() as? ExerciseActivity)?.exam ?: return
        // first throws NoSuchElementException if no exam question matches questionId; after the
        // match is updated, the whole exam object is written back.
        exam.questions?.first { it.question_id == questionId }?.apply {
            this.answer = answer
            this.isCorrect = isCorrect
        }
        lifecycleScope.launch {
            DatabaseHolder.getDatabase()?.getExamDao()?.update(exam)
        }
    }

    fun updateActivityButtons() {
        if (!resumed) return
        val act = requireActivity() as? ExerciseActivity
        // Types 1 and 3 never show confirm; every other type shows it only while not locked and
        // not yet submitted, and collect shows only for types 1, 2 and 3.
        when (question?.type) {
            1, 3 -> {
                act?.updateConfirmButton(false)
                act?.setCollectVisible(true)
            }
            2 -> {
                act?.updateConfirmButton(!isLocked() && !submitted)
                act?.setCollectVisible(true)
            }
            else -> {
                act?.updateConfirmButton(!isLocked() && !submitted)
                act?.setCollectVisible(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupListeners()
        observeIncorrectQuestion()
    }

    private fun setupListeners() {
    }

    private fun observeIncorrectQuestion() {
        if (question?.isChoiceQuestion() == true) {
            // Tied to the view lifecycle, so it stops when the view is destroyed; an id above 0
            // marks the question as collected.
            viewModel.incorrectQuestion.observe(viewLifecycleOwner) {
                incorrectQuestion = it
                (requireActivity() as? ExerciseActivity)?.updateCollectIcon((it?.id ?: 0) > 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        (requireActivity() as? ExerciseActivity)?.updateNavButtons()
        updateActivityButtons()
        if (question?.isChoiceQuestion() == true) {
            // The answer comes back through the incorrectQuestion observer set up in
            // observeIncorrectQuestion.
            viewModel.isIncorrectQuestion(StudyPrefs.subSubjectEntity?.id, question?.id ?: 0)
        }
        // In review mode this shows the stored result for this question, if one was recorded.
        chapter?.exam?.let { exam ->
            exam.questions?.firstOrNull { it.question_id == questionId }?.isCorrect?.let { isCorrect ->
                if (exam.isReview) (requireActivity() as? ExerciseActivity)?.showResult(isCorrect)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun loadData() {}

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        when (event.code) {
            3 -> {
                // Only the resumed page acts, so one event changes just the visible question; a
                // stored id above 0 means it is already listed and gets removed, otherwise it is
                // added.
                if (question?.isChoiceQuestion() == true && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    if ((incorrectQuestion?.id ?: 0) > 0) {
                        viewModel.removeIncorrectQuestion(incorrectQuestion?.id)
                    } else {
                        viewModel.putIncorrectQuestion(StudyPrefs.subSubjectEntity?.id, questionId)
                    }
                }
            }
        }
    }
}
