/*
 * Runs a home screen with a three-column grid of four tiles, a study progress bar, a countdown to
 * the exam and the current month number. onCreate sets up the grid and click handlers, observes
 * the view model's exam rules, then calls loadData. loadData counts questions on a background
 * coroutine into totalCount, refreshes progress on the main thread, and asks the view model to
 * load exam rules. Progress is recomputed again on every resume. The syllabus PDF location is
 * cached in outlinePdf: it is fetched on the first tap and cleared when a result through
 * resultLauncher reports a sub-subject change.
 */
package com.qy.xyyixin.ui.home

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.bigdata.BigDataReporter
import com.gyf.immersionbar.ImmersionBar
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.entity.HomeItemEntity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DaysUntilCalculator
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.GridSpacingItemDecoration
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import com.qy.xyyixin.databinding.HomeBinding
import app.ext.DimenUtils
import app.ext.setDebouncedClickListener
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qy.xyyixin.R

@Route(path = "/app/testdetail")
class HomeFragment : BaseActivity() {

    private lateinit var binding: HomeBinding

    private val viewModel by viewModels<ExerciseViewModel>()

    private val homeAdapter = HomeItemAdapter()

    /**
     * Question total from loadData. It stays 0 until that query finishes, and updateProgress shows
     * 0% while it is 0.
     */
    private var totalCount: Int = 0
    /**
     * Cached syllabus PDF location. When it is null or empty, openOutline fetches it from the exam
     * rules before opening.
     */
    private var outlinePdf: String? = null
    /**
     * The syllabus fetch that is still running. It is kept so that a repeated tap cancels the
     * earlier fetch before a new one starts.
     */
    private var outlineJob: Job? = null

    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. Results are handled by onSubjectResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onSubjectResult(result)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        binding.recyclerView.adapter = homeAdapter
        val spaceWidth = DimenUtils.dp(30)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(spaceWidth))
        // The tile order sets the positions that bindClickListeners switches on, so reordering
        // here changes what each tap opens.
        val items = ArrayList<HomeItemEntity>().apply {
            add(HomeItemEntity(getString(R.string.question_bank_exercise), R.drawable.ic_home_exercise))
            add(HomeItemEntity(getString(R.string.simulated_exam_room), R.drawable.ic_home_exercise_room))
            add(HomeItemEntity(getString(R.string.wrong_question_collection), R.drawable.ic_home_wrong_question))
            add(HomeItemEntity(getString(R.string.syllabus), R.drawable.ic_home_syllabus))
        }
        homeAdapter.submitList(items)
    }

    private fun observeExamRule() {
        viewModel.examRules.observe(this) { list ->
            onExamRulesChanged(list)
        }
    }

    private fun onExamRulesChanged(list: List<ExamRuleEntity>?) {
        // A null or empty list leaves the previously shown day count unchanged. Only the first
        // rule is used.
        if (list.isNullOrEmpty()) return
        val rule = list.first()
        val days = DaysUntilCalculator.daysUntil(rule.exam_date)
        binding.tvExamDay.text = getString(R.string.exam_day_stub, days)
    }

    private fun updateProgress() {
        val done = StudyPrefs.doneQuestionCount
        // Worked example: 45 done of 300 gives 15.0. The bar receives 1500 because the percent is
        // scaled by 100. The zero check avoids dividing before the total is known.
        val progress: Float = if (totalCount == 0) 0f else (done * 100f / totalCount)
        binding.tvProgress.text = getString(R.string.subject_finish_progress, DimenUtils.formatPercent(progress))
        binding.progressBar.progress = (progress * 100).toInt()
    }

    private fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            val db = DatabaseHolder.getDatabase()
            // Without a database the coroutine ends silently, so totalCount stays 0 and progress
            // shows 0%.
            if (db == null) return@launch
            val catalogTypeId = 3
            val entries = db.getCategoryDao().getCategoriesByType(catalogTypeId)
            totalCount = db.getQuestionDao().countQuestions(entries)
            // Views may only be changed on the main thread, so the refresh switches back from IO.
            withContext(Dispatchers.Main) {
                updateProgress()
            }
        }
        // Runs right away without waiting for the count. The rules arrive later through the
        // observer set in observeExamRule.
        viewModel.loadExamRules()
    }

    private fun openOutline() {
        val pdf = outlinePdf
        if (pdf.isNullOrEmpty()) {
            outlineJob?.cancel()
            outlineJob = lifecycleScope.launch {
                val rules = viewModel.suspendGetExamRules()
                if (!rules.isNullOrEmpty()) {
                    // The field is read again below because the first rule may carry no PDF. In
                    // that case nothing opens.
                    outlinePdf = rules[0].outline_pdf
                }
                if (!outlinePdf.isNullOrEmpty()) {
                    AppRouter.openPdf(this@HomeFragment, "考试大纲", outlinePdf)
                }
            }
        } else {
            AppRouter.openPdf(this, "考试大纲", outlinePdf)
        }
    }

    private fun bindClickListeners() {
        binding.ivBack.setDebouncedClickListener {
            finish()
        }

        binding.layoutCalendar.setDebouncedClickListener {
            AppRouter.openCalendar(this)
            BigDataReporter.reportEventWithParams("ind", "rl")
        }

        // The positions follow the order of items added in setupRecyclerView. Each tap navigates
        // and then reports an event.
        homeAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    AppRouter.openChapter(this)
                    BigDataReporter.reportEventWithParams("ind", "tk")
                }

                1 -> {
                    AppRouter.openExamType(this)
                    BigDataReporter.reportEventWithParams("ind", "mk")
                }

                2 -> {
                    AppRouter.openWrongQuestionCollect(this)
                    BigDataReporter.reportEventWithParams("ind", "cs")
                }

                3 -> {
                    openOutline()
                    BigDataReporter.reportEventWithParams("ind", "kd")
                }
            }
        }
    }

    private fun onSubjectResult(it: ActivityResult) {
        if (it.resultCode == RESULT_OK) {
            // A result without intent data is ignored.
            val data = it.data ?: return
            val isSubChanged = data.getBooleanExtra("isSubSubjectChanged", false)
            if (isSubChanged) {
                // Clearing the cache makes openOutline fetch the new rule's PDF. Reloading the
                // rules updates the exam countdown through the observer.
                outlinePdf = null
                viewModel.loadExamRules()
            }
        }
    }

    override fun applyStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRecyclerView()
        bindClickListeners()
        observeExamRule()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Recomputing here picks up any change to the stored done count made while another screen
        // was open.
        updateProgress()
        val cal = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
        val month = cal.get(Calendar.MONTH) + 1
        binding.tvMonth.text = month.toString()
    }
}
