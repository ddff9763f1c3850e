/*
 * Pops up a grid of question numbers from 1 to size, highlights the current one and reports which
 * number the user taps. The companion show() puts the current index and count into the arguments,
 * which are read lazily on first use, and keeps the callback on the instance. After the view is
 * created, setupRecycler fills the adapter and bindListeners wires the close icon and the item
 * clicks. A tap invokes the callback with the zero-based position and then dismisses the dialog.
 */
package com.qy.xyyixin.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.ext.DimenUtils
import app.ext.setDebouncedClickListener
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.utils.GridSpacingItemDecoration
import com.qy.xyyixin.databinding.DialogSelectQuestionBinding
import com.qy.xyyixin.R

/**
 * 选择习题弹窗
 */
class SelectQuestionDialog : DialogFragment() {
    private lateinit var binding: DialogSelectQuestionBinding

    // 当前位置
    private val currentIndexLazy: Lazy<Int> = lazy {
        // A missing key or missing arguments both give 0.
        arguments?.getInt("currentIndex") ?: 0
    }

    private val currentIndex: Int get() = currentIndexLazy.value

    // 总数
    private val sizeLazy: Lazy<Int> = lazy {
        arguments?.getInt("size") ?: 0
    }

    private val size: Int get() = sizeLazy.value

    private val adapter: NumberAdapter = NumberAdapter()

    // 点击回调
    private var onSelectedColletionListener: ((Int) -> Unit)? = null

    companion object {
        /**
         * 显示选择习题弹窗
         *
         * @param activity 宿主Activity
         * @param currentIndex 当前游标
         * @param size 数量
         * @param block 点击回调
         */
        fun show(
            activity: FragmentActivity,
            currentIndex: Int,
            size: Int,
            block: (index: Int) -> Unit
        ) {
            val dialog = SelectQuestionDialog()
            dialog.arguments = bundleOf("currentIndex" to currentIndex, "size" to size)
            dialog.onSelectedColletionListener = block
            // commitAllowingStateLoss lets this run even after the host has saved its state, at
            // the cost that the added dialog may not be restored.
            activity.supportFragmentManager.beginTransaction().add(dialog, SelectQuestionDialog::class.java.simpleName)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        binding = DialogSelectQuestionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onStart() {
        super.onStart()
        // 获取屏幕的宽度
        val screenWidth = resources.displayMetrics.widthPixels
        val dialog = this.dialog
        // The window exists once the dialog has started, so it is sized here; height wraps the
        // content.
        dialog?.let {
            val win = it.window
            val winLp = win?.attributes
            // Leaves a 38dp margin on each side. For example, if dp(38) is 114px on a 1080px
            // screen, the width is 1080 - 228 = 852px.
            winLp?.width = screenWidth - DimenUtils.dp(38) * 2
            winLp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            win?.attributes = winLp
            it.setCancelable(true)
            it.setCanceledOnTouchOutside(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置题号列表
        setupRecycler()
        // 监听事件
        bindListeners()
    }

    private fun setupRecycler() {
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        val itemSpacing = DimenUtils.dp(15)
        val lineSpacing = DimenUtils.dp(20)
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(lineSpacing, itemSpacing))
        binding.recyclerView.adapter = adapter
        // Items are 1-based numbers and the adapter matches by value, so the zero-based index is
        // shifted: currentIndex 0 highlights the cell showing 1. This is set before submitList so
        // the first bind already sees it.
        adapter.setSelectedIndex(currentIndex + 1)
        val list = mutableListOf<Int>()
        // 1..size is empty when size is 0, which leaves the grid empty.
        for (i in 1..size) {
            list.add(i)
        }
        adapter.submitList(list)
    }

    private fun bindListeners() {
        binding.ivClose.setDebouncedClickListener(onNext = ::onCloseClicked)
        adapter.setOnItemClickListener(::onItemClicked)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<Int, *>, view: View, position: Int) {
        // position is zero-based, the same base as currentIndex, so tapping the cell showing 3
        // passes 2. With a null listener the tap only dismisses.
        onSelectedColletionListener?.invoke(position)
        dismiss()
    }
}
