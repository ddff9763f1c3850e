/*
 * Binds ChapterEntity items into list rows showing the chapter name, how many questions have been
 * answered out of the chapter's total, and the percentage answered correctly. onCreateViewHolder
 * inflates a ChapterItemBinding row, and onBindViewHolder fills it from the entity, which may be
 * null.
 */
package com.qy.xyyixin.ui.chapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.databinding.ChapterItemBinding
import com.qy.xyyixin.R

class ChapterAdapter :
    BaseQuickAdapter<ChapterEntity, ChapterAdapter.ChapterViewHolder>() {

    class ChapterViewHolder(val binding: ChapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int, entity: ChapterEntity?) {
        holder.binding.title.text = entity?.name

        /**
         * The total is the number of question ids, or 0 when the entity or its id list is null.
         */
        val total = entity?.questionIds?.size ?: 0
        val correctCount = entity?.correctCount
        val incorrectCount = entity?.incorrectCount
        var exerciseIndex = 0
        /**
         * The answered count and ratio are computed only when both counts are present. For
         * example, 3 correct and 1 incorrect gives an answered count of 4 and a ratio of 300 / 4 =
         * 75. With 2 of 3 correct, 66.67 truncates to 66. If both counts are 0, the float division
         * gives NaN, which toInt turns into 0.
         */
        val correctRatio = if (correctCount != null && incorrectCount != null) {
            exerciseIndex = correctCount + incorrectCount
            (correctCount * 100.0f / (correctCount + incorrectCount)).toInt()
        } else {
            0
        }
        /**
         * The format receives the answered count first and the question total second.
         */
        holder.binding.progress.text = context.getString(R.string.exercise_index_stub, exerciseIndex, total)
        holder.binding.correctRatio.text = context.getString(R.string.correct_ratio, correctRatio)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ChapterViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ChapterItemBinding.inflate(inflater, parent, false)
        return ChapterViewHolder(binding)
    }

}
