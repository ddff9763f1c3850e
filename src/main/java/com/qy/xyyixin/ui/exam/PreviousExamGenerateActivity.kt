/*
 * Builds a past-exam paper from the local database and lets the user start it. On create, the
 * activity wires the summary list and start button, then loads categories of kind 4 off the main
 * thread into a spinner. Choosing an entry loads that category's questions, groups them by type
 * code, shows the total score, the minutes and one score line per type, and stores a
 * ChapterEntity. The start button ignores clicks until that chapter exists. Each selection
 * launches a new load, so whichever load finishes last sets the chapter.
 */
package com.qy.xyyixin.ui.exam

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.qy.xyyixin.databinding.ExamGenerateBinding
import app.ext.dp
import app.ext.hide
import app.ext.setDebouncedClickListener
import app.ext.show
import app.ext.showToast
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.entity.database.Exam
import com.qy.xyyixin.entity.database.ExamQuestion
import com.qy.xyyixin.entity.database.Question
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.DividerDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qy.xyyixin.R

@Route(path = "/app/previousExamGenerate")
class PreviousExamGenerateActivity : BaseActivity() {
    private lateinit var binding: ExamGenerateBinding
    /**
     * Stays null until a loadExamData coroutine completes for some selection, and is replaced on
     * every later selection.
     */
    private var chapter: ChapterEntity? = null
    /**
     * Holds one formatted line per non-empty question type, and is replaced as a whole after each
     * selection.
     */
    private val summaryAdapter: ExamTypeAdapter = ExamTypeAdapter()

    private fun setupRecyclerView() {
        binding.rvQuestionTypes.addItemDecoration(DividerDecoration(dp(10)))
        binding.rvQuestionTypes.layoutManager = LinearLayoutManager(this)
        binding.rvQuestionTypes.adapter = summaryAdapter
    }

    private fun loadData() {
        lifecycleScope.launch {
            // With no database, the coroutine ends silently: no toast, and layoutContent keeps its
            // initial visibility.
            val database = DatabaseHolder.getDatabase() ?: return@launch
            val data = withContext(Dispatchers.IO) {
                // A null exam_time becomes 0, which later shows as 0 minutes and an exam duration
                // of 0 seconds.
                database.getCategoryDao().getCategoryList(4).map {
                    ExamRuleEntity(it.id, exam_name = it.name, exam_time = it.exam_time ?: 0)
                }
            }.sortedByDescending { it.exam_name }

            // The sorting by name, descending (for example "B" before "A"), runs on the main
            // thread after the IO block returns.
            if (data.isEmpty()) {
                binding.layoutContent.hide()
                showToast(R.string.previous_exam_no_exercise)
            } else {
                binding.layoutContent.show()
                populateRuleSpinner(data)
            }
        }
    }

    private fun populateRuleSpinner(rules: List<ExamRuleEntity>) {
        val ruleNames = rules.map { it.exam_name }

        // ruleNames keeps the order of rules, so a spinner position indexes the matching rule
        // directly.
        val adapter = ArrayAdapter(this, R.layout.item_spinner_drop_down, ruleNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.spinnerRule.adapter = adapter

        // A Spinner normally reports its initial selection once laid out, so the first rule
        // usually loads without any user action.
        binding.spinnerRule.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                loadExamData(rules[position])
            }
        }
    }

    fun loadExamData(examData: ExamRuleEntity) {
        lifecycleScope.launch {
            val database = DatabaseHolder.getDatabase() ?: return@launch

            val examQuestions = withContext(Dispatchers.IO) {
                val result = mutableListOf<Question>()
                // Each id from the question DAO for this category is converted to Int and looked
                // up in the exam-question DAO; ids with no match are skipped, and the order is
                // kept.
                database.getQuestionDao().getQuestionIds(examData.id).forEach {
                    database.getExamQuestionDao().getQuestionById(it.toInt())?.let { question -> result.add(question) }
                }
                result
            }

            val mutableMultyChoice = mutableListOf<Question>()
            val mutableSingleChoice = mutableListOf<Question>()
            val mutableQuestions = mutableListOf<Question>()
            val mutableJudge = mutableListOf<Question>()
            val mutableWriting = mutableListOf<Question>()
            val mutableAnalyse = mutableListOf<Question>()
            val mutableComment = mutableListOf<Question>()
            val mutableShortAnswers = mutableListOf<Question>()
            val mutableEssay = mutableListOf<Question>()
            val mutableDesign = mutableListOf<Question>()
            val examQuestionIdList = mutableListOf<ExamQuestion>()
            val questionIdList = mutableListOf<Int>()
            // A question with a null id is dropped entirely, so it adds nothing to the score or
            // the id lists. A type outside 1 to 10 still counts toward the total but gets no
            // summary line.
            examQuestions.forEach { question ->
                question.id?.also {
                    examQuestionIdList.add(ExamQuestion(it, question.scores?.toFloat()))
                    questionIdList.add(it)

                    // Group questions by their type code
                    when (question.type) {
                        1 -> mutableSingleChoice.add(question)
                        2 -> mutableMultyChoice.add(question)
                        3 -> mutableJudge.add(question)
                        4 -> mutableQuestions.add(question)
                        5 -> mutableWriting.add(question)
                        6 -> mutableAnalyse.add(question)
                        7 -> mutableComment.add(question)
                        8 -> mutableShortAnswers.add(question)
                        9 -> mutableEssay.add(question)
                        10 -> mutableDesign.add(question)
                    }
                }
            }

            var totalScore = 0F
            // A null score counts as 0. For example, 20 questions at 2 and 5 at 4 give 60.
            examQuestionIdList.forEach { totalScore += it.score ?: 0F }

            binding.tvScore.text = getString(R.string.score_stub, totalScore)
            binding.tvMinutes.text = getString(R.string.minute_stub, examData.exam_time)

            // 更新 UI 展示，包括题目详情
            val data = mutableListOf<String>()

            // Each type's line uses the first question's score times the count, and * 1F turns the
            // Int product into a Float for the format string. For example, 3 questions with a
            // first score of 2 give 6.0. This equals the sum only when every question of that type
            // has the same score.
            if (mutableSingleChoice.isNotEmpty()) {
                val score = mutableSingleChoice.first().scores ?: 0
                data.add(getString(R.string.single_choice_stub, mutableSingleChoice.size * score * 1F))
            }

            if (mutableMultyChoice.isNotEmpty()) {
                val score = mutableMultyChoice.first().scores ?: 0
                data.add(getString(R.string.multiple_choice_stub, mutableMultyChoice.size * score * 1F))
            }

            if (mutableJudge.isNotEmpty()) {
                val score = mutableJudge.first().scores ?: 0
                data.add(getString(R.string.judge_question_stub, mutableJudge.size * score * 1F))
            }

            if (mutableQuestions.isNotEmpty()) {
                val score = mutableQuestions.first().scores ?: 0
                data.add(getString(R.string.question_answer_stub, mutableQuestions.size * score * 1F))
            }

            if (mutableWriting.isNotEmpty()) {
                val score = mutableWriting.first().scores ?: 0
                data.add(getString(R.string.writing_question_stub, mutableWriting.size * score * 1F))
            }

            if (mutableAnalyse.isNotEmpty()) {
                val score = mutableAnalyse.first().scores ?: 0
                data.add(getString(R.string.analyse_choice_stub, mutableAnalyse.size * score * 1F))
            }

            if (mutableComment.isNotEmpty()) {
                val score = mutableComment.first().scores ?: 0
                data.add(getString(R.string.comment_stub, mutableComment.size * score * 1F))
            }

            if (mutableShortAnswers.isNotEmpty()) {
                val score = mutableShortAnswers.first().scores ?: 0
                data.add(getString(R.string.short_answer_stub, mutableShortAnswers.size * score * 1F))
            }

            if (mutableEssay.isNotEmpty()) {
                val score = mutableEssay.first().scores ?: 0
                data.add(getString(R.string.essay_question_stub, mutableEssay.size * score * 1F))
            }

            if (mutableDesign.isNotEmpty()) {
                val score = mutableDesign.first().scores ?: 0
                data.add(getString(R.string.design_question_stub, mutableDesign.size * score * 1F))
            }

            // The whole list is swapped, so a full refresh is needed for the RecyclerView to show
            // it.
            summaryAdapter.items = data
            summaryAdapter.notifyDataSetChanged()

            // exam_time is in minutes and is stored as seconds, so 90 becomes 5400. start_time
            // records when this load ran, not when the user presses start.
            val exam = Exam(
                duration = examData.exam_time * 60,
                start_time = System.currentTimeMillis(),
                title = examData.exam_name,
                questions = examQuestionIdList
            )

            // questionIds and exam.questions are built in the same loop, so they share the same
            // order and length.
            chapter = ChapterEntity(questionIds = questionIdList, exam = exam)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the setup calls. loadData runs last, so the list and
        // button are ready when results arrive.
        binding = ExamGenerateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRecyclerView()
        setupStartButton()
        loadData()
    }

    private fun setupStartButton() {
        binding.btnStart.setDebouncedClickListener {
            // A null chapter means no selection has finished loading, so the click does nothing.
            // Finishing after navigation keeps this screen out of the back stack.
            chapter?.also {
                AppRouter.openExercise(this, it)
                finish()
            }
        }
    }
}
