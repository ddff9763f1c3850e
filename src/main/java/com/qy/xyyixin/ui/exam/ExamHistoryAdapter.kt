/*
 * Binds each stored Exam to a history row that shows its formatted start time, its title and a
 * score worked out at bind time. Row views come from an ItemExamHistoryBinding that is inflated in
 * onCreateViewHolder and kept on the holder.
 */
package com.qy.xyyixin.ui.exam

import com.qy.xyyixin.databinding.ItemExamHistoryBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext.TimeFormatUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.database.Exam
import com.qy.xyyixin.R

class ExamHistoryAdapter : BaseQuickAdapter<Exam, ExamHistoryAdapter.ExamHistoryViewHolder>() {

    override fun onBindViewHolder(holder: ExamHistoryViewHolder, position: Int, item: Exam?) {
        if (item == null) return
        holder.binding.tvTime.text = context.getString(R.string.exam_time_stub, TimeFormatUtils.format(item.start_time) )
        holder.binding.tvTitle.text = item.title
        // Sum the scores of correctly answered questions
        var score = 0f
        item.questions?.forEach {
            // A null isCorrect counts as wrong, and a null score adds 0. For example, questions
            // scored 2, 3 and 5 with the first and last answered correctly give 7.0.
            val isCorrect = it.isCorrect ?: false
            if (isCorrect) {
                score += it.score ?: 0f
            }
        }
        holder.binding.tvScore.text = context.getString(R.string.exam_score_stub, score)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ExamHistoryViewHolder {
        val binding = ItemExamHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExamHistoryViewHolder(binding)
    }

    /**
     * The holder keeps the binding, so onBindViewHolder reaches the row's views directly.
     */
    class ExamHistoryViewHolder(val binding: ItemExamHistoryBinding) : RecyclerView.ViewHolder(binding.root)

}
