/*
 * Drives a two-level subject picker: a horizontal strip of parent subjects and a two-column grid
 * showing the clicked parent's children. Both lists are filled from the view model's categories
 * LiveData. A previously saved child is restored from StudyPrefs; otherwise the first parent is
 * used. Clicking a child saves the choice and opens the download screen. The adapters' selected
 * positions and the two index fields carry the highlight between these steps.
 */
package com.qy.xyyixin.ui.info.subject

import com.qy.xyyixin.databinding.FragmentSelectSubjectBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.bigdata.BigDataReporter
import app.ext.dp
import app.ext.setRoundedOutline
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.SubSubjectEntity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.viewmodel.ExerciseViewModel

/**
 * 选择科目页面
 */
class SelectSubjectActivity : BaseFragment() {

    // 获取我们需要的 ViewModel
    private val viewModel by viewModels<ExerciseViewModel>()

    /**
     * Set in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSelectSubjectBinding

    // 用于存储选中的二级科目
    private var selectedSubSubject: SubSubjectEntity? = null

    private val subjectAdapter = SubjectAdapter()
    private val subSubjectAdapter = SubSubjectAdapter()

    /**
     * 初始化 RecyclerView 和 Adapter
     */
    private fun initRecyclerViews() {
        binding.layoutSubject.setRoundedOutline(10.dp.toFloat())
        // 设置一级科目 RecyclerView
        binding.rvSubject.adapter = subjectAdapter
        binding.rvSubject.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )

        // 设置二级科目 RecyclerView
        binding.rvSubSubject.adapter = subSubjectAdapter
        binding.rvSubSubject.layoutManager = GridLayoutManager(requireContext(), 2)
    }

    /**
     * Parent index and child index of the last saved or clicked choice, -1 when none.
     */
    private var selectedSubjectIndex = -1
    private var selectedSubIndex = -1

    /**
     * 设置点击监听器
     */
    private fun setListeners() {
        // 一级科目点击监听
        subjectAdapter.setOnItemClickListener { _, _, position ->
            val subjectEntity = subjectAdapter.items[position]
            // The highlight is only read when rows bind, so the whole list is rebound to move it.
            subjectAdapter.setSelectedPosition(position)
            subjectAdapter.notifyDataSetChanged()
            // The child highlight is cleared on every parent switch and restored only for the
            // parent that owns the remembered child. For example, with indices 1 and 1, clicking
            // parent 1 highlights child 1, while clicking parent 0 highlights nothing.
            subSubjectAdapter.setSelectedPosition(-1)
            if (position == selectedSubjectIndex) {
                subSubjectAdapter.setSelectedPosition(selectedSubIndex)
            }
            // The old children are cleared first, so a parent with no children leaves the grid
            // empty. The shown list is a parent's own children, so it is swapped for an empty one,
            // not emptied.
            subSubjectAdapter.submitList(emptyList())
            if (!subjectEntity.children.isNullOrEmpty()) {
                // 更新二级科目列表
                subSubjectAdapter.submitList(subjectEntity.children)
            }
            // Sent on every parent click, repeats included, with an empty name when the name is
            // null.
            BigDataReporter.reportEventWithParams(
                "km",
                "jz",
                subjectEntity.name.orEmpty()
            )
        }

        // 二级科目点击监听
        subSubjectAdapter.setOnItemClickListener { _, _, position ->
            selectedSubSubject = subSubjectAdapter.items[position]
            subSubjectAdapter.setSelectedPosition(position)
            subSubjectAdapter.notifyDataSetChanged()
            // Remembered so that returning to this parent later brings back this child's
            // highlight.
            selectedSubjectIndex = subjectAdapter.getSelectedPosition()
            selectedSubIndex = subSubjectAdapter.getSelectedPosition()
            saveSelection()
        }
    }

    /**
     * 保存用户选择
     */
    private fun saveSelection() {
        // Does nothing until a child has been clicked. The stored id is compared before the new
        // entity is written below, so done questions are cleared only on a real change of child.
        selectedSubSubject?.let {
            if (it.id != StudyPrefs.subSubjectId) {
                StudyPrefs.clearDoneQuestions()
            }
            // 在此处保存选择
            val selectedSubject = subjectAdapter.getItem(subjectAdapter.getSelectedPosition())
            StudyPrefs.subjectName = selectedSubject?.name?:""
            StudyPrefs.subjectId = selectedSubject?.id?:0
            // 比较结果未被使用
            StudyPrefs.subSubjectEntity == it
            StudyPrefs.subSubjectEntity = it
            // Every child click repeats the whole save and opens the download screen again.
            StudyPrefs.setNewUserInfoCompleted(true)
            AppRouter.openDownloadDb(requireContext())
        }
    }

    /**
     * 观察父级分类数据
     */
    private fun observeSubjects() {
        viewModel.categories.observe(this) { categories ->
            if (!categories.isNullOrEmpty()) {
                val lastSelectedSubject = StudyPrefs.subSubjectEntity
                if (lastSelectedSubject != null) {
                    // Finds the parent by the saved parent_id, then the child inside it by id. For
                    // example, parent ids [1, 2] and a saved child with id 7 and parent_id 2,
                    // where parent 2's children have ids [5, 7], give indices 1 and 1.
                    selectedSubjectIndex = categories.indexOfFirst { it.id == lastSelectedSubject.parent_id }
                    // Positions are set before submitList so that the first bind already shows the
                    // highlight.
                    subjectAdapter.setSelectedPosition(selectedSubjectIndex)
                    if (selectedSubjectIndex != -1) {
                        selectedSubIndex = categories[selectedSubjectIndex].children?.indexOfFirst { it.id == lastSelectedSubject.id }?:-1
                    }
                    subSubjectAdapter.setSelectedPosition(selectedSubIndex)

                    // 提交数据到 Adapter
                    subjectAdapter.submitList(categories)

                    // The grid is filled only when both indices were found; otherwise it stays
                    // empty.
                    if (selectedSubjectIndex != -1 && selectedSubIndex != -1) {
                        val selectedSubjectChildren = categories[selectedSubjectIndex].children
                        // 更新二级科目列表
                        subSubjectAdapter.submitList(selectedSubjectChildren ?: emptyList())
                    }
                } else {
                    // With nothing saved, the first parent is highlighted and its children shown;
                    // first() cannot fail after the non-empty check.
                    subjectAdapter.setSelectedPosition(0)
                    // 提交数据到 Adapter
                    subjectAdapter.submitList(categories)

                    // 默认选择接口返回的第一个一级科目
                    val selectedSubjectChildren = categories.first().children
                    // 更新二级科目列表
                    subSubjectAdapter.submitList(selectedSubjectChildren ?: emptyList())
                }

            }
        }
    }

    /**
     * Adapters and listeners are attached and the observer registered before loading starts, so
     * results land in ready lists.
     */
    override fun loadData() {
        initRecyclerViews()
        setListeners()
        observeSubjects()
        // 加载父级分类数据
        viewModel.loadCategories()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        // attachToParent is false because the fragment adds the returned root itself.
        binding = FragmentSelectSubjectBinding.inflate(inflater, container, false)
        return binding.root
    }

}
