/*
 * Shows a list of plain strings, one per row, through an ItemExamTypeBinding kept on each view
 * holder.
 */
package com.qy.xyyixin.ui.exam

import com.qy.xyyixin.databinding.ItemExamTypeBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter

class ExamTypeAdapter : BaseQuickAdapter<String, ExamTypeAdapter.ExamTypeViewHolder>() {

    override fun onBindViewHolder(holder: ExamTypeViewHolder, position: Int, item: String?) {
        // A null item sets the text to null, which the TextView shows as empty.
        holder.binding.tvName.text = item
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ExamTypeViewHolder {
        val binding = ItemExamTypeBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExamTypeViewHolder(binding)
    }

    /**
     * Keeping the binding means binding needs no view lookups.
     */
    class ExamTypeViewHolder(val binding: ItemExamTypeBinding) : RecyclerView.ViewHolder(binding.root)

}
