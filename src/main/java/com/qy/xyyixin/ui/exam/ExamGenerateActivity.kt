/*
 * Lets the user pick an exam rule from a spinner, shows that rule's score, duration and per-type
 * breakdown, and then builds a random exam paper from the local database and opens it in the
 * exercise screen. onCreate sets up the list and the start button, observes the rules from the
 * view model and asks it to load them. Choosing a spinner item stores the rule in selectedRule and
 * refreshes the breakdown list. The start button reads selectedRule and runs getExamData, which
 * collects question ids, sorts them by type, draws a random set for each type and hands the result
 * to AppRouter.
 */
package com.qy.xyyixin.ui.exam

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.DimenUtils
import com.qy.xyyixin.utils.ToastUtils
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.databinding.ExamGenerateBinding
import com.google.gson.Gson
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.entity.database.Exam
import com.qy.xyyixin.entity.database.ExamQuestion
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken
import com.qy.xyyixin.R
import java.util.Collections

@Route(path = "/app/examGenerate")
class ExamGenerateActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any setup method runs, because every helper reads views through
     * it.
     */
    private lateinit var binding: ExamGenerateBinding
    private val examAdapter = ExamTypeAdapter()

    /**
     * Stays null until the spinner reports a selection, so a tap on start before then does
     * nothing.
     */
    private var selectedRule: ExamRuleEntity? = null
    private val viewModel: ExerciseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ExamGenerateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initRecyclerView()
        initListener()
        observeRules()

        viewModel.loadExamRules()
    }

    /* -------------------- UI Setup -------------------- */

    private fun initListener() {
        // The coroutine runs in lifecycleScope so the suspending database work in getExamData
        // stops when the activity is destroyed.
        binding.btnStart.setDebouncedClickListener {
            lifecycleScope.launch {
                selectedRule?.let { rule ->
                    getExamData(rule)
                }
            }
        }
    }

    private fun initRecyclerView() {
        binding.rvQuestionTypes.addItemDecoration(
            DividerDecoration(DimenUtils.dp(10))
        )
        binding.rvQuestionTypes.layoutManager = LinearLayoutManager(this)
        binding.rvQuestionTypes.adapter = examAdapter
    }

    /* -------------------- Data -------------------- */

    private fun observeRules() {
        viewModel.examRules.observe(this) { rules ->
            if (rules == null) return@observe
            showRuleSpinner(rules)
        }
    }

    /* -------------------- Exam Generation -------------------- */

    private suspend fun getExamData(rule: ExamRuleEntity) {
        // The rule stores its subject ids as a JSON array string, e.g. "[3,7]" becomes listOf(3,
        // 7). A null field gives null, which the next check treats like an empty list.
        val subjectIds = rule.question_subject_ids?.let {
            Gson().fromJson<List<Int>>(
                it,
                object : TypeToken<List<Int>>() {}.type
            )
        }

        if (subjectIds.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.exam_no_exercise)
            return
        }

        // Without a database it returns quietly, with no toast.
        val database = DatabaseHolder.getDatabase() ?: return
        val dao = database.getCategoryDao()
        val parts = mutableListOf<Int>()

        // For each subject, it fetches the categories that match the fixed first argument 3 and
        // that subject. It then appends each chapter's question ids to parts. Ids are not
        // de-duplicated.
        subjectIds.forEach { subjectId ->
            val chapters = dao.getCategories(3, subjectId)
            chapters.forEach {
                parts += database.getQuestionDao().getQuestionIds(it.id)
            }
        }

        // One query loads the question rows for every collected id. These rows carry the type
        // codes used for bucketing below.
        val questions = database.getExamQuestionDao().getQuestions(parts)
        if (questions.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.exam_no_exercise)
            return
        }

        val single = mutableListOf<Int>()
        val judge = mutableListOf<Int>()
        val multiple = mutableListOf<Int>()
        val analyse = mutableListOf<Int>()
        val shortAnswer = mutableListOf<Int>()
        val writing = mutableListOf<Int>()
        val essay = mutableListOf<Int>()
        val design = mutableListOf<Int>()

        // Rows without an id are skipped. A type is bucketed only when the rule asks for at least
        // one question of it. Codes used here: 1 single, 2 multiple, 3 judge, 5 writing, 6
        // analyse, 8 short answer, 9 essay, 10 design.
        questions.forEach {
            if (it.id == null) return@forEach
            if (rule.single_choice_count > 0 && it.type == 1) single += it.id!!
            if (rule.judge_question_count > 0 && it.type == 3) judge += it.id!!
            if (rule.multiple_choice_count > 0 && it.type == 2) multiple += it.id!!
            if (rule.analyse_choice_count > 0 && it.type == 6) analyse += it.id!!
            if (rule.short_answer_count > 0 && it.type == 8) shortAnswer += it.id!!
            if (rule.writing_question_count > 0 && it.type == 5) writing += it.id!!
            if (rule.essay_question_count > 0 && it.type == 9) essay += it.id!!
            if (rule.design_question_count > 0 && it.type == 10) design += it.id!!
        }

        // ids and paperList grow in step, so the n-th id matches the n-th ExamQuestion and its
        // per-question score.
        val paperList = mutableListOf<ExamQuestion>()
        val ids = mutableListOf<Int>()

        // The call order sets the section order of the paper: single, judge, multiple, analyse,
        // short answer, writing, essay, design.
        pickQuestions(rule.single_choice_count, rule.single_choice_scores, single, ids, paperList)
        pickQuestions(rule.judge_question_count, rule.judge_question_scores, judge, ids, paperList)
        pickQuestions(rule.multiple_choice_count, rule.multiple_choice_scores, multiple, ids, paperList)
        pickQuestions(rule.analyse_choice_count, rule.analyse_choice_scores, analyse, ids, paperList)
        pickQuestions(rule.short_answer_count, rule.short_answer_scores, shortAnswer, ids, paperList)
        pickQuestions(rule.writing_question_count, rule.writing_question_scores, writing, ids, paperList)
        pickQuestions(rule.essay_question_count, rule.essay_question_scores, essay, ids, paperList)
        pickQuestions(rule.design_question_count, rule.design_question_scores, design, ids, paperList)

        // exam_time is in minutes and duration is in seconds, e.g. 90 becomes 5400. The Exam is
        // built before the empty check and is dropped if nothing was picked.
        val exam = Exam(
            duration = rule.exam_time * 60,
            start_time = System.currentTimeMillis(),
            title = rule.subject_name,
            questions = paperList
        )

        // This is reached with an empty list when every requested type had fewer questions than
        // its count, so no section was filled.
        if (ids.isEmpty()) {
            ToastUtils.showToast(R.string.exam_no_exercise)
            return
        }

        AppRouter.openExercise(
            this,
            ChapterEntity(
                questionIds = ids,
                exam = exam
            )
        )
        // Finishing keeps the back button from returning to this setup screen.
        finish()
    }

    // Randomly takes `count` ids from source, only when enough are available.
    private fun pickQuestions(
        count: Int,
        score: Float,
        source: MutableList<Int>,
        target: MutableList<Int>,
        paper: MutableList<ExamQuestion>
    ) {
        // Each type is all or nothing: asking for 5 with only 4 available adds none and skips that
        // section. The shuffle reorders the caller's bucket in place before the first count ids
        // are taken.
        if (count > 0 && source.size >= count) {
            Collections.shuffle(source)
            val selected = source.take(count)
            target += selected
            paper += selected.map { ExamQuestion(it, score) }
        }
    }

    /* -------------------- Rule Selection -------------------- */

    private fun showRuleSpinner(rules: List<ExamRuleEntity>) {
        // Spinner positions line up one-to-one with rules, which lets the listener index rules by
        // position.
        val names = rules.map { it.subject_name }

        val adapter = ArrayAdapter(
            this,
            R.layout.item_spinner_drop_down,
            names
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        binding.spinnerRule.adapter = adapter
        // The listener captures this exact rules list, so a new emission from the view model
        // replaces the adapter and the listener together.
        binding.spinnerRule.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The summary and selectedRule both come from the same position, so the shown
                    // breakdown always matches the rule that start will use.
                    bindRuleSummary(rules, position)
                    selectedRule = rules[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
    }

    private fun bindRuleSummary(
        rules: List<ExamRuleEntity>,
        position: Int
    ) {
        val rule = rules[position]

        // Shows the rule's total score and duration through format strings.
        binding.tvScore.text = getString(
            R.string.score_stub,
            rule.exam_scores
        )

        binding.tvMinutes.text = getString(
            R.string.minute_stub,
            rule.exam_time
        )

        // Adds one line for each type with a positive count. Each line shows that section's total,
        // score times count, e.g. 2.0 × 10 = 20.0. The order matches the order in which
        // getExamData fills the paper.
        val list = mutableListOf<String>()

        if (rule.single_choice_count > 0)
            list += getString(
                R.string.single_choice_stub,
                rule.single_choice_scores * rule.single_choice_count
            )

        if (rule.judge_question_count > 0)
            list += getString(
                R.string.judge_question_stub,
                rule.judge_question_scores * rule.judge_question_count
            )

        if (rule.multiple_choice_count > 0)
            list += getString(
                R.string.multiple_choice_stub,
                rule.multiple_choice_scores * rule.multiple_choice_count
            )

        if (rule.analyse_choice_count > 0)
            list += getString(
                R.string.analyse_choice_stub,
                rule.analyse_choice_scores * rule.analyse_choice_count
            )

        if (rule.short_answer_count > 0)
            list += getString(
                R.string.short_answer_stub,
                rule.short_answer_scores * rule.short_answer_count
            )

        if (rule.writing_question_count > 0)
            list += getString(
                R.string.writing_question_stub,
                rule.writing_question_scores * rule.writing_question_count
            )

        if (rule.essay_question_count > 0)
            list += getString(
                R.string.essay_question_stub,
                rule.essay_question_scores * rule.essay_question_count
            )

        if (rule.design_question_count > 0)
            list += getString(
                R.string.design_question_stub,
                rule.design_question_scores * rule.design_question_count
            )

        // The whole list is replaced, so the adapter is told to redraw everything.
        examAdapter.items = list
        examAdapter.notifyDataSetChanged()
    }
}
