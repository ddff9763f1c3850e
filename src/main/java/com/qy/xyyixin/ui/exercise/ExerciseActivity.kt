/*
 * Shows a chapter's questions one per page in a ViewPager2 and runs the surrounding practice, exam
 * and exam-review flows. onCreate copies the chapter's question ids, initView picks the layout and
 * starts the countdown for a running exam, bindListeners wires the controls, and
 * checkResumeProgress offers to reopen the saved page. The mode toggle, collect and submit
 * controls post numbered events through EventBusHelper rather than calling the pages directly.
 * Every path that calls finish runs handleExamBackPressed, and examSubmitted decides whether
 * leaving a running exam shows a warning and writes the exam back.
 */
package com.qy.xyyixin.ui.exercise

import com.qy.xyyixin.databinding.ActivityExerciseBinding
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import androidx.core.content.ContextCompat.getColor
import app.ext.hide
import app.ext.setDebouncedClickListener
import app.ext.setVisibleOrInvisible
import app.ext.show
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.ConfirmDialog
import com.qy.xyyixin.dialog.SelectQuestionDialog
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.entity.database.Exam
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.EventBusHelper
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.R
import app.ext.DimenUtils
import com.qy.xyyixin.utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/app/exercise")
class ExerciseActivity : BaseActivity() {

    /**
     * Assigned in onCreate; any method that reads it before then throws because the property is
     * lateinit.
     */
    private lateinit var binding: ActivityExerciseBinding
    /**
     * Read once in onCreate, so it must be set before then; otherwise questionIds stays null and
     * the pager has zero pages.
     */
    var chapter: ChapterEntity? = null

    /**
     * Drives the pager adapter, the index label and hasNext; toggleOnlySeeError replaces it with
     * either the full list or only the wrong answers.
     */
    private var questionIds: List<Int>? = null

    val currentIndex get() = binding.viewPager.currentItem

    /**
     * True shows answers instead of questions; a review exam forces it on, and isReviewMode
     * exposes it to callers.
     */
    private var answerMode = false

    /**
     * Lazy because it needs binding; its first use is in bindListeners, after onCreate has set
     * binding.
     */
    val wrongIcon by lazy {
        binding.wrongIconContainer.findViewById<ImageView>(R.id.iv_wrong_question)
    }

    private var onlySeeError = false

    // 是否已经提交过试卷
    private var examSubmitted = false

    /**
     * The SupervisorJob keeps one failed database launch from cancelling other launches on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExerciseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before initView, because setupPager builds the adapter from questionIds.
        questionIds = chapter?.questionIds

        initView()

        bindListeners()
        // Runs last so the resume dialog appears only after the pager exists.
        checkResumeProgress()

    }

    val exam: Exam? get() = chapter?.exam
    /**
     * True only when the chapter has an exam that is not a review; plain practice and review both
     * return false.
     */
    private fun isExamInProgress(): Boolean {
        val exam = exam
        return if (exam == null) {
            false
        } else !exam.isReview
    }

    private fun initView(){
        // 考试信息
        val exam = exam
        // Three cases: no exam means plain practice, a review exam shows results in answer mode,
        // and any other exam is a running exam with a countdown.
        if (exam != null) {
            if (exam.isReview) { // 回顾
                answerMode = true
                updateModeButtons()
                binding.layoutAnswerMode.hide()
                binding.tvExamResult.show()
                binding.btnOnlySeeError.show()
                binding.btnConfirm.hide()
            } else { // 正在考试中
                // start timer
                val duration = exam.duration
                handleExamTime(duration)

                binding.layoutAnswerMode.hide()
                // hide the next and pre question button
                binding.btnNextQuestion.hide()
                binding.btnPreQuestion.hide()

                // update db
                scope.launch {
                    // The safe calls make this a no-op when the database or DAO is null.
                    DatabaseHolder.getDatabase()?.getExamDao()?.saveExam(exam)
                }
            }
        }

        setupPager()
    }


    private fun bindListeners() {
        binding.btnQuestionMode.setDebouncedClickListener {
            onQuestionModeClick()
        }

        binding.btnAnswerMode.setDebouncedClickListener {
            onAnswerModeClick()
        }
        wrongIcon.setDebouncedClickListener {
            onCollectClick()
        }

        // 选择题目
        binding.tvIndex.setDebouncedClickListener {
            onIndexClick()
        }

        binding.btnPreQuestion.setOnClickListener {
            onPreviousClick()
        }
        binding.btnNextQuestion.setOnClickListener {
            onNextClick()
        }
        binding.btnConfirm.setDebouncedClickListener { onSubmitClick() }

        // 只看错题
        binding.btnOnlySeeError.setDebouncedClickListener {
            toggleOnlySeeError()
        }

        // page change
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                
                updateIndexText()
                
                // 无论哪种类型，前后题都可以点击
                binding.btnPreQuestion.show()
                binding.btnNextQuestion.show()
                updateNavButtons()
            }
        })

    }

    // 下一题或提交试卷
    fun goNextOrFinish() {
        if (hasNext()) {
            binding.viewPager.setCurrentItem(currentIndex + 1, true)
        } else {
            // On the last page only a running exam submits; in practice or review the call just
            // refreshes the buttons.
            if (isExamInProgress()) {
                // 提交试卷
                examSubmitted = true

                AppRouter.openExamHistory(this)

                finish()
            }
        }

        updateNavButtons()
    }

    fun goPrevious() {
        if (hasPrevious()) {
            binding.viewPager.setCurrentItem(currentIndex - 1, true)
        }
        updateNavButtons()
    }

    fun updateNavButtons() {
        // During an exam both buttons are hidden and swiping is off, so the page moves only when
        // code calls setCurrentItem.
        if (isExamInProgress()) {
            binding.btnNextQuestion.hide()
            binding.btnPreQuestion.hide()
            
            // 考试中禁止左右滑动
            binding.viewPager.isUserInputEnabled = false
            return
        }
        
        if (hasPrevious()) {
            binding.btnPreQuestion.show()
        } else {
            binding.btnPreQuestion.hide()
        }

        if (hasNext()) { // 有下一题就展示下一题
            binding.btnNextQuestion.show()
        } else {
            binding.btnNextQuestion.hide()
        }
    }

    // 返回时保存练习进度
    override fun onBackPressed() {
        // super.onBackPressed may call finish, so handleExamBackPressed can run before
        // saveProgress; the pager's current item is still readable at that point.
        super.onBackPressed()
        saveProgress()
    }
    
    override fun finish() {
        super.finish()
        // Timer expiry, submission and back presses all pass through here, so the exit check lives
        // in one place.
        handleExamBackPressed()
    }
    
    // 考试中未提交试卷时退出, 提示并更新考试状态
    fun handleExamBackPressed() {
        if (!isExamInProgress()) return
        
        if (examSubmitted) { // 是否提交了试卷, 提交了任何时候都能退出
            return
        }
        
        // 退出考试
        ToastUtils.showToast(R.string.tip_exam_not_end)
        
        // 更改考试状态
        val exam = chapter?.exam
        if (exam != null) {
            // Writes the exam object exactly as the chapter holds it; this method changes none of
            // its fields first.
            scope.launch {
                DatabaseHolder.getDatabase()?.getExamDao()?.update(exam)
            }
        }
    }

    private fun isReviewExam(): Boolean {
        return chapter?.exam?.isReview ?: false
    }

    fun setupPager() {
        // A new adapter is built on each call, so filtering the list rebuilds every page;
        // createFragment only receives positions below getItemCount, which keeps get(position) in
        // range.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return ExerciseStubFragment.newInstance(questionIds?.get(position), chapter)
            }

            override fun getItemCount(): Int {
                return questionIds?.size ?: 0
            }
        }
        // Keeps up to 30 pages on each side alive, so fragments near the current page are not
        // recreated while moving through them.
        binding.viewPager.offscreenPageLimit = 30
        // Child 0 of a ViewPager2 is its internal RecyclerView; the overscroll effect is turned
        // off there.
        val v = binding.viewPager.getChildAt(0)
        v.overScrollMode = View.OVER_SCROLL_NEVER
        updateIndexText()
    }

    fun handleExamTime(time: Int) {
        binding.tvExamTime.show()
        var count = time

        // Counts down from time to 0 inclusive with a post-decrement, so time = 3 shows 3, 2, 1, 0
        // and ends about four seconds later; lifecycleScope cancels the loop if the activity is
        // destroyed.
        lifecycleScope.launch {
            while (count >= 0) {
                val d = DimenUtils.formatTime(count--)
                binding.tvExamTime.text = getString(R.string.time_stub, d)

                delay(1000)
            }
            // 考试结束
            examSubmitted = true
            finish()

            AppRouter.openExamHistory(this@ExerciseActivity)
        }
    }

    fun showResult(isCorrect: Boolean) {
        if (isCorrect) {
            binding.tvExamResult.setText(R.string.correct)
            binding.tvExamResult.setTextColor(getColor(this, R.color.color_16d229))
        } else {
            binding.tvExamResult.setText(R.string.error)
            binding.tvExamResult.setTextColor(getColor(this, R.color.color_ff4343))
        }
    }

    fun updateCollectIcon(isCollected: Boolean) {
        if (isCollected) {
            wrongIcon.setImageResource(R.drawable.ic_wrong_question_selected)
        } else {
            wrongIcon.setImageResource(R.drawable.ic_wrong_question)
        }
    }

    private fun updateIndexText() {
        // The label is one-based: currentItem 0 of 10 questions gives index 1 and total 10.
        val index = binding.viewPager.currentItem + 1
        val total = questionIds?.size ?: 0
        binding.tvIndex.text = getString(R.string.current_exercise_index_stub, index, total)
    }

    fun isReviewMode(): Boolean {
        return answerMode
    }

    fun updateModeButtons() {
        if (answerMode) {
            binding.btnQuestionMode.setTextColor(getColor(this, R.color.color_999999))
            binding.btnQuestionMode.setBackgroundResource(R.drawable.shape_exercise_mode_btn)
            binding.btnAnswerMode.setTextColor(getColor(this, R.color.black))
            binding.btnAnswerMode.setBackgroundResource(R.drawable.shape_exercise_btn)
        } else {
            binding.btnQuestionMode.setTextColor(getColor(this, R.color.black))
            binding.btnQuestionMode.setBackgroundResource(R.drawable.shape_exercise_btn)
            binding.btnAnswerMode.setTextColor(getColor(this, R.color.color_999999))
            binding.btnAnswerMode.setBackgroundResource(R.drawable.shape_exercise_mode_btn)
        }
    }

    fun updateConfirmButton(isVisible: Boolean) {
        // 答题模式时隐藏提交按钮
        if (answerMode) {
            binding.btnConfirm.hide()
            return
        }

        binding.btnConfirm.setVisibleOrInvisible(isVisible)
    }


    /// 题目类型变换
    private fun onQuestionModeClick() {
        answerMode = false
        updateModeButtons()
        // Pages listening on the event bus receive the new mode value inside the event.
        EventBusHelper.post(Event(2, answerMode))
    }
    // 答案类型变化
    private fun onAnswerModeClick() {
        answerMode = true
        updateModeButtons()
        EventBusHelper.post(Event(2, answerMode))
    }
    
    // 收藏操作
    private fun onCollectClick() {
        EventBusHelper.post(Event(3))
    }
    // 切换到指定index
    private fun onIndexClick() {
        // Jumping to a chosen question is disabled while an exam is running.
        if (isExamInProgress()) {
            return
        }
        // 显示选择题目页面
        SelectQuestionDialog.show(this, currentIndex, questionIds?.size ?: 0) {
            jumpToQuestion(it)
        }
    }
    // 切换到目标题目
    private fun jumpToQuestion(index: Int){
        binding.viewPager.setCurrentItem(index, true)
    }
    
    // 上一题
    private fun onPreviousClick() {
        goPrevious()
    }
    
    // 下一题
    private fun onNextClick() {
        goNextOrFinish()
    }

    private fun onSubmitClick() {
        EventBusHelper.post(Event(4))
    }

    // 只看错题
    private fun toggleOnlySeeError() {
        val exam = chapter?.exam

        // Both branches rebuild the list from the exam's questions, and a null question_id becomes
        // 0; without an exam, only the button style and the flag change.
        if (onlySeeError) {
            // 调整questionIds为全部的题目, 显示全部题目
            if (exam != null) {
                questionIds = exam.questions?.map { it.question_id ?: 0 }
                setupPager()
            }
            
            binding.btnOnlySeeError.setTextColor(getColor(this, R.color.color_999999))
            binding.btnOnlySeeError.setBackgroundResource(R.drawable.shape_exercise_mode_btn)
        } else {
            // 调整questionIds为做错的题
            if (exam != null) {
                questionIds = exam.questions?.filter {
                    // A null isCorrect counts as correct, so only answers explicitly marked false
                    // remain.
                    !(it.isCorrect ?: true)
                }?.map {
                    it.question_id ?: 0
                }
                
                setupPager()
            }
            
            binding.btnOnlySeeError.setTextColor(getColor(this, R.color.black))
            binding.btnOnlySeeError.setBackgroundResource(R.drawable.shape_exercise_btn)
        }

        // Flipped after the work, so inside the method onlySeeError still holds the state before
        // the click.
        onlySeeError = !onlySeeError
    }
    
    // 跳转到指定题目
    private fun jumpToIndex(i: Int) {
        binding.viewPager.setCurrentItem(i, true)
    }

    fun hasPrevious(): Boolean {
        return currentIndex > 0
    }

    fun hasNext(): Boolean {
        // With 5 questions this is true for indices 0 to 3; with none the bound is -1, so it is
        // always false.
        return currentIndex < ( (questionIds?.size ?: 0 ) - 1 )
    }

    fun saveProgress() {
        // Only plain practice chapters store a position; running and reviewed exams are skipped.
        if (isExamInProgress()) return
        if (isReviewExam()) return

        val cId = chapter?.chapterId

        if (cId != null) {
            StudyPrefs.setLastExercisePosition(cId, binding.viewPager.currentItem)
        }
    }

    fun checkResumeProgress() {
        val chapterId = chapter?.chapterId ?: return

        val lastPosition = StudyPrefs.getLastExercisePosition(chapterId)
        // A stored position of 0 is treated as no saved progress, so no dialog appears.
        if (lastPosition == 0) {
            return
        }

        val msg = getString(R.string.from_last_position_exercise)
        // The jump happens only if the user confirms; otherwise the pager stays on the first page.
        ConfirmDialog.show(this, msg) {
            jumpToIndex(lastPosition)
        }
    }
    
    fun setCollectVisible(isVisible: Boolean) {
        // Lets pages show or hide the shared collect icon for the question they display.
        wrongIcon.setVisibleOrInvisible(isVisible)
    }


}
