/*
 * Binds the grid of second-level subjects, showing each name split at its first full-width bracket
 * across two text views. It also holds a selected position that the fragment reads and writes.
 */
package com.qy.xyyixin.ui.info.subject

import com.qy.xyyixin.databinding.ItemSubSubjectBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.hide
import app.ext.show
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.SubSubjectEntity

class SubSubjectAdapter : BaseQuickAdapter<SubSubjectEntity, SubSubjectAdapter.SubSubjectViewHolder>() {

    // 用于记录当前选中的位置
    private var selectedPosition = -1

    /**
     * When the item or its name is null, no view is touched.
     */
    override fun onBindViewHolder(holder: SubSubjectViewHolder, position: Int, item: SubSubjectEntity?) {
        // 绑定数据
        item?.name?.let {
            val tv1 = holder.binding.tvName
            val tv2 = holder.binding.tvSubName
            // 按"（"拆分显示
            bindNames(it, tv1, tv2)
        }
    }

    /**
     * Splits at the first "（" only. For example, "数学（理科）（一）" gives tv1 "数学" and tv2 "（理科）（一）",
     * with the bracket kept on tv2. A name without "（" hides tv2.
     */
    fun bindNames(input: String, tv1: TextView, tv2: TextView) {
        if (input.contains("（")) {
            val item = input.split("（", limit = 2)
            tv1.text = item[0]
            tv2.text = "（"+item[1]
            // Both views are shown explicitly because a recycled holder may have had tv2 hidden by
            // an earlier name that had no bracket.
            tv1.show()
            tv2.show()
        } else {
            tv1.text = input
            // The whole name goes to tv1 and tv2 is hidden.
            tv1.show()
            tv2.hide()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SubSubjectViewHolder {
        // 动态创建布局实例
        val binding = ItemSubSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubSubjectViewHolder(binding)
    }

    // 自定义 ViewHolder
    class SubSubjectViewHolder(val binding: ItemSubSubjectBinding) : RecyclerView.ViewHolder(binding.root)

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * Any value is accepted; -1 means no selection and nothing is range-checked.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
