/*
 * Shows the chapters of one subject as a list, building each chapter from a category row and the
 * question ids in that category, then merging in correct and incorrect counts from the view model.
 * loadData sets up the RecyclerView and click handler, then launches loading on lifecycleScope,
 * with database queries on the IO dispatcher. The dataLoaded flag lets onResume rerun only the
 * count merge on the items already shown. setupRecyclerView reads binding, so onCreateView must
 * have run first.
 */
package com.qy.xyyixin.ui.chapter

import com.qy.xyyixin.databinding.FragmentChapterBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import app.ext.DimenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qy.xyyixin.R

class ChapterFragment : BaseFragment() {

    /**
     * A null passed to newInstance is stored as null, and getInt reads that back as 0. This
     * property is null only when the fragment has no arguments at all.
     */
    private val subjectId by lazy { arguments?.getInt("subjectId") }

    companion object {
        fun newInstance(subjectId: Int?): ChapterFragment {
            val fragment = ChapterFragment()
            val args = bundleOf(
                "subjectId" to subjectId
            )
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: FragmentChapterBinding

    override fun loadData() {
        setupRecyclerView()
        setItemClickListener()
        loadChapters()
    }

    // 数据加载状态标记
    private var dataLoaded = false

    private fun loadChapters() {
        lifecycleScope.launch {
            // With no database this returns early, so dataLoaded stays false and onResume never
            // refreshes.
            val db = DatabaseHolder.getDatabase() ?: return@launch
            val categoryDao = db.getCategoryDao()
            val list = withContext(Dispatchers.IO) {
                val entries = categoryDao.getCategories(3, subjectId)
                val ans = mutableListOf<ChapterEntity>()
                entries.forEach {
                    val chapters = db.getQuestionDao().getQuestionIds(it.id)
                    val tmp = ChapterEntity(
                        subjectId = subjectId,
                        chapterId = it.id,
                        name = it.name,
                        questionIds = chapters
                    )
                    ans.add(tmp)
                }
                return@withContext ans
            }

            // Counts are merged before submitting, so the first draw already shows them.
            refreshCorrectRatio(list)
            adapter.submitList(list)
            // The empty-state layout shows only when no chapter was found.
            adapter.isStateViewEnable = list.isEmpty()
            dataLoaded = true // 标记数据已加载
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        val ans = DividerDecoration(DimenUtils.dp(10))
        binding.recyclerView.addItemDecoration(ans)
        val tip = R.layout.empty_layout_execise
        adapter.setStateViewLayout(requireContext(), tip)
    }

    private val adapter = ChapterAdapter()
    private fun setItemClickListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.items[position]
            AppRouter.openExercise(requireContext(), item)
        }
    }

    private val viewModel: ExerciseViewModel by viewModels()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        binding = FragmentChapterBinding.inflate(inflater, container, false)
        return binding.root
    }


    private suspend fun refreshCorrectRatio(result: List<ChapterEntity>) {
        // A null or empty result keeps the counts already set. Otherwise a chapter with no
        // matching row gets null counts: with chapters 5 and 7 and rows only for 5, chapter 7 gets
        // null.
        val list = viewModel.getCorrectRatioSuspend(subjectId) ?: return
        if (list.isEmpty()) return
        result.forEach {
            val tmp = list.find { item -> it.chapterId == item.chapter_id }
            it.correctCount = tmp?.correct_count
            it.incorrectCount = tmp?.incorrect_count
        }
    }

    override fun onResume() {
        super.onResume()
        // 只刷新正确率,不重复加载数据
        if (dataLoaded) {
            lifecycleScope.launch {
                refreshCorrectRatio(adapter.items)
                // The entities are changed in place, so the list is not resubmitted and a full
                // redraw is forced instead.
                adapter.notifyDataSetChanged()
            }
        }
    }

}
