/*
 * Shows one multiple-choice question: a rounded type tag plus the question HTML, the options
 * parsed from a JSON map into sorted adapter rows, and the answer and explanation below. Tapping a
 * row toggles its selection until the question is locked or submitted. Event code 4 submits the
 * answer, and event code 2 shows or hides it. Each row's `correct` field drives its colouring: 1
 * is chosen and right, 2 is chosen but wrong, 3 is a right option that was missed, and null is
 * neutral. Review mode colours the rows from the stored exam answer and ignores showAnswer.
 */
package com.qy.xyyixin.ui.exercise

import com.qy.xyyixin.databinding.ExerciseBinding
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.configureText
import app.ext.dp
import app.ext.log
import app.ext.setVisibleOrGone
import app.ext.showToast
import app.ext.sp
import com.google.gson.Gson
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.entity.ExerciseItemEntity
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.utils.HtmlImageParser
import com.qy.xyyixin.utils.QuestionTypes
import com.qy.xyyixin.utils.RoundTagSpan
import com.qy.xyyixin.utils.StudyPrefs
import com.google.gson.reflect.TypeToken
import com.qy.xyyixin.R
import event.Keep

/**
 * 多选题
 */
@Keep
class MultiChoiceExerciseFragment : BaseExerciseFragment() {

    /** ViewBinding */
    private lateinit var binding: ExerciseBinding

    /**
     * RecyclerView适配器
     * 用于管理和显示选项列表，统一Item类型为ExerciseItemEntity
     */
    private val adapter = ExerciseAdapter()

    companion object Factory {
        /**
         * 创建多选题Fragment实例
         * @param question 问题数据
         * @param chapterEntity 章节实体数据
         * @return 配置好参数的Fragment实例
         */
        fun newInstance(question: Question?, chapterEntity: ChapterEntity?) =
            MultiChoiceExerciseFragment().apply {
                // bundleOf only accepts values a Bundle can hold and throws
                // IllegalArgumentException for other types.
                arguments = bundleOf("question" to question, "chapterEntity" to chapterEntity)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): LinearLayout {
        // binding is lateinit, so every method that touches views must run after this assignment.
        binding = ExerciseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before the click listener is registered on it.
        initRecyclerView()
        setupListeners()
        observeIncorrectQuestion()
    }

    /**
     * 初始化视图组件
     */
    override fun initViews() {
        // With no question, nothing is bound and the views keep their layout defaults.
        val question = question ?: return

        val questionTypeStr = QuestionTypes.nameRes(question.type)
        val extraSpan = SpannableString(getString(questionTypeStr))

        val radius = 12.sp
        val backgroundColor = 0xFFB1CBB8.toInt()
        val textColor = 0XFFFFFFFF.toInt()
        // The span covers the whole tag text, so the type name renders as one rounded badge.
        extraSpan.setSpan(
            RoundTagSpan(radius, backgroundColor = backgroundColor, textColor = textColor),
            0,
            extraSpan.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val questionData =
            HtmlImageParser.parseHtml(requireContext(), question.question ?: "", tag = extraSpan)
        binding.layoutQuestion.setData(questionData)
        // 处理选项显示
        val options = question.options
        if (!options.isNullOrEmpty()) {
            // 解析选项数据并适配到adapter
            val optionsType = object : TypeToken<Map<String, String>>() {}.type
            // The options are a JSON object keyed by option index, for example
            // {"B":"...","A":"..."}.
            val optionsMap = Gson().fromJson<Map<String, String>>(
                options, optionsType
            )
            // The rows are sorted by index string, so A, B, C come out in order whatever order the
            // map had.
            val adapterDataList = optionsMap.map { (index, text) ->
                ExerciseItemEntity(index, text)
            }.sortedWith(IndexComparator())


            adapter.submitList(adapterDataList)

            //如果是查看错题 根据答案选项是否对选项设置色彩
            if (isReviewMode()) {
                val answer = question.answer ?: ""
                // The user's earlier answer is looked up in the chapter's exam by questionId and
                // is empty when absent.
                val userAnswer = chapter?.exam?.questions
                    ?.firstOrNull { it.question_id == questionId }?.answer ?: ""
                adapter.items.forEach {
                    val index = it.index
                    if (!index.isNullOrEmpty()) {
                        // Matching uses substring checks. With answer "AC" and user "AB", A
                        // becomes 1, B becomes 2, C becomes 3, and D is left untouched.
                        if (answer.contains(index) && userAnswer.contains(index)) {
                            it.correct = 1
                        } else if (!answer.contains(index) && userAnswer.contains(index)) {
                            it.correct = 2
                        } else if (answer.contains(index) && !userAnswer.contains(index)) {
                            it.correct = 3
                        }
                    }
                }
                // Any row may have changed, so the whole list is redrawn.
                adapter.notifyDataSetChanged()
            }
        }
        //答案
        binding.tvAnswer.configureText {
            appendResString(R.string.answer)
            appendSpace(10.dp)
            appendColored(question.answer ?: "", 0xFF16D229.toInt())
        }
        //解析
        val explainData = HtmlImageParser.parseHtml(requireContext(), question.explain ?: "")
        binding.layoutExplain.setData(explainData)
        //根据锁定状态显示答案
        showAnswer(isLocked())
    }

    /**
     * 多选题专有：收集用户选择的答案
     * @return 用户答案和是否正确的Pair
     */
    fun collectUserAnswer(): Pair<String, Boolean> {
        // Selected indices are deduplicated, sorted and joined, so picking C then A gives "AC". A
        // null index adds nothing.
        val userAnswer = adapter.items.filter { it.isSelected }
            .map { it.index ?: "" }
            .toSet()
            .sorted().joinToString("")

        val answer = question?.answer ?: return Pair(userAnswer, false)
        // The check is an exact string match, so it only succeeds when the stored answer has the
        // same letters in the same sorted order.
        val isCorrect = userAnswer == answer
        // In exams the rows are not coloured; only practice shows right and wrong marks at once.
        if (!isExam()) {
            adapter.items.forEach {
                val index = it.index
                if (it.isSelected) {
                    if (!index.isNullOrEmpty() && answer.contains(index)) {
                        it.correct = 1
                    } else {
                        it.correct = 2
                    }
                } else {
                    if (!index.isNullOrEmpty() && answer.contains(index)) {
                        it.correct = 3
                    } else {
                        // This clears any mark left from an earlier reveal.
                        it.correct = null
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
        log("user answer:$userAnswer , correct answer:$answer")
        return Pair(userAnswer, isCorrect)
    }

    /**
     * 配置答案相关视图的显示状态
     * @param visible 是否可见
     */
    fun setAnswerVisible(visible: Boolean) {
        // The answer text, the explanation title and the explanation body always toggle together.
        binding.tvAnswer.setVisibleOrGone(visible)
        binding.tvTitleExplain.setVisibleOrGone(visible)
        binding.layoutExplain.setVisibleOrGone(visible)
    }

    /**
     * 初始化RecyclerView
     * 配置布局管理器和适配器
     */
    private fun initRecyclerView() = binding.recyclerView.apply {
        layoutManager = LinearLayoutManager(requireContext())
        adapter = this@MultiChoiceExerciseFragment.adapter
    }

    /**
     * 设置监听器
     * 添加点击事件的处理逻辑
     */
    private fun setupListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            //如果已经被锁定或者 已经提交 返回 不响应点击操作
            if (isLocked() || isSubmitted) {
                return@setOnItemClickListener
            }
            val itemEntity = adapter.getItem(position) ?: return@setOnItemClickListener
            // Only the tapped row is rebound.
            itemEntity.isSelected = !itemEntity.isSelected
            adapter.notifyItemChanged(position)
        }
    }

    private fun observeIncorrectQuestion() {
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)
        // Code 2 clears the submitted flag, so after hiding the answer the rows accept taps again.
        if (event.code == 2) {
            //答题时点击了答案
            val isShow = event.data as? Boolean ?: false
            isSubmitted = false
            showAnswer(isShow)
        }
        if (event.code == 4) {
            //提交答案
            if (!resumed) {
                return
            }
            // Fewer than two selections shows a toast and leaves the question open without
            // grading.
            adapter.items.count { it.isSelected }.let {
                if (it < 2) {
                    showToast(R.string.please_select_at_least_2_answer)
                    return
                }
            }
            val (userAnswer, isCorrect) = collectUserAnswer()
            isSubmitted = true
            // In an exam the screen moves on before the answer is saved. In practice, a correct
            // answer advances and a wrong one reveals the answer and explanation.
            if (isExam()) {
                //考试
                (requireActivity() as? ExerciseActivity)?.goNextOrFinish()
                saveExamAnswer(userAnswer, isCorrect)
            } else {
                //回答正确自动 前往 下一题
                if (isCorrect) {
                    (requireActivity() as? ExerciseActivity)?.goNextOrFinish()
                } else {
                    setAnswerVisible(true)
                }
            }
            // The result is reported and the question marked done in both exam and practice.
            reportAnswer(isCorrect)
            StudyPrefs.markQuestionDone(questionId)
        }
    }

    fun showAnswer(isShow: Boolean) {
        // Review mode keeps the colours set in initViews.
        if (isReviewMode()) {
            //如果是错题模式直接不往下走
            return
        }
        if (isShow) {
            setAnswerVisible(true)
            val answer = question?.answer
            // Revealing marks every correct option with 1, clears all selections and refreshes the
            // list once per row.
            adapter.items.forEach {
                val index = it.index
                if (!answer.isNullOrEmpty() && !index.isNullOrEmpty() && answer.contains(index)) {
                    it.correct = 1
                } else {
                    it.correct = null
                }
                it.isSelected = false
                adapter.notifyDataSetChanged()
            }
        } else {
            // Hiding clears both marks and selections, so the question starts fresh.
            setAnswerVisible(false)
            adapter.items.forEach {
                it.correct = null
                it.isSelected = false
            }
            adapter.notifyDataSetChanged()
        }
        // This runs after either branch, so the activity's buttons follow the new answer
        // visibility.
        updateActivityButtons()
    }
}
/**
 * 按选项序号排序
 */
private class IndexComparator : Comparator<ExerciseItemEntity> {
    override fun compare(
        a: ExerciseItemEntity, b: ExerciseItemEntity
    ): Int {
        // compareValues places a null index before any string, and strings compare lexically, so
        // "10" sorts before "2".
        return compareValues(a.index, b.index)
    }
}
