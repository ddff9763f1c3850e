/*
 * Shows saved exams from the local database in a list and reopens a chosen one for review.
 * onCreate sets up the RecyclerView and the click handler before loadData starts, so the adapter
 * is attached when the data arrives. A click wraps the exam and its question ids in a
 * ChapterEntity and passes it to AppRouter.
 */
package com.qy.xyyixin.ui.exam

import com.qy.xyyixin.databinding.ActivityExamHistoryBinding
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.DimenUtils
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.utils.AppRouter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/app/examHistory")
class ExamHistoryActivity : BaseActivity()  {

    private lateinit var binding: ActivityExamHistoryBinding
    private val adapter = ExamHistoryAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        setupItemClick()
        loadData()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.addItemDecoration(DividerDecoration(dividerSize = DimenUtils.dp(10)))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun setupItemClick() {
        adapter.setOnItemClickListener{ _, _, position ->
            val exam = adapter.getItem(position) ?: return@setOnItemClickListener
            // This sets the flag on the adapter's own Exam object, so the exercise screen receives
            // that object already marked for review.
            exam.isReview = true
            // A question with no id maps to 0, so the list keeps one entry per question; a null
            // question list gives null ids.
            val exerciseIds = exam.questions?.map { it.question_id ?: 0 }
            val chapterEntity = ChapterEntity(questionIds = exerciseIds, exam = exam)
            AppRouter.openExercise(this, chapterEntity)
        }
    }

    private fun loadData() {
        lifecycleScope.launch {
            // With no database the coroutine just ends, and the list stays empty.
            val database = DatabaseHolder.getDatabase() ?: return@launch
            val dao = database.getExamDao()
            // The query runs on the IO dispatcher, and the result comes back to lifecycleScope's
            // main thread for submitList. The work is cancelled if the activity is destroyed.
            val examHistory = withContext(Dispatchers.IO) {
                dao.getAllExams()
            }
            // Newest exams first
            adapter.submitList(examHistory.reversed())
        }
    }

}
