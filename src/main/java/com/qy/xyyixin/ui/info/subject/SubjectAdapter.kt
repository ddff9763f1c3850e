/*
 * Binds the horizontal strip of first-level subjects. Each row's name gets isSelected set only at
 * the position the fragment stores through setSelectedPosition.
 */
package com.qy.xyyixin.ui.info.subject

import com.qy.xyyixin.databinding.ItemSubjectBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.SubjectEntity

class SubjectAdapter : BaseQuickAdapter<SubjectEntity, SubjectAdapter.SubjectViewHolder>() {

    // 用于记录当前选中的位置
    private var selectedPosition = -1

    /**
     * The selection is read only here, so after changing it the caller must rebind the rows to
     * move the highlight.
     */
    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int, item: SubjectEntity?) {
        // 绑定数据
        if (selectedPosition == position) {
            holder.binding.tvName.isSelected = true
        } else {
            holder.binding.tvName.isSelected = false
        }
        holder.binding.tvName.text = item?.name
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): SubjectViewHolder {
        // 动态创建布局实例
        val binding = ItemSubjectBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectViewHolder(binding)
    }

    // 自定义 ViewHolder
    class SubjectViewHolder(val binding: ItemSubjectBinding) : RecyclerView.ViewHolder(binding.root)

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * -1 means none; the value is not checked against the item count.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }
}
