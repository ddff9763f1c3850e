/*
 * Binds ExerciseItemEntity rows into list items that show either the item's index text or a state
 * icon in the same slot. While `correct` is null the item counts as unanswered, and `isSelected`
 * alone decides whether the index or the selected icon shows. Once `correct` is set, the index is
 * hidden and the icon is chosen from its value.
 */
package com.qy.xyyixin.ui.exercise

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.ExerciseItemEntity
import com.qy.xyyixin.databinding.ItemExerciseBinding
import app.ext.hide
import app.ext.show
import com.qy.xyyixin.R

class ExerciseAdapter() :
    BaseQuickAdapter<ExerciseItemEntity, ExerciseAdapter.ExerciseViewHolder>() {

    override fun onBindViewHolder(
        holder: ExerciseViewHolder,
        position: Int,
        item: ExerciseItemEntity?
    ) {
        // A null item returns early, so a recycled holder keeps whatever the previous item drew.
        if (item == null) return
        holder.binding.tvIndex.text = item.index
        holder.binding.tvContent.text = item.content
        // Both branches set the visibility of both views, because holders are reused and stale
        // visibility would otherwise carry over.
        if (item.correct == null) {
            if (item.isSelected) {
                holder.binding.tvIndex.hide()
                holder.binding.ivState.show()
                holder.binding.ivState.setImageResource(R.drawable.ic_temp_selected)
            } else {
                holder.binding.tvIndex.show()
                holder.binding.ivState.hide()
            }
        } else {
            holder.binding.tvIndex.hide()
            holder.binding.ivState.show()
            // For example, 1 draws ic_correct and 2 draws ic_wrong. Any other non-null value, such
            // as 0 or 3, falls to ic_correct_not_selected.
            when (item.correct) {
                1 -> {
                    holder.binding.ivState.setImageResource(R.drawable.ic_correct)
                }

                2 -> {
                    holder.binding.ivState.setImageResource(R.drawable.ic_wrong)
                }

                else -> {
                    holder.binding.ivState.setImageResource(R.drawable.ic_correct_not_selected)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ExerciseViewHolder {
        // attachToParent is false because RecyclerView adds the item view itself.
        val binding = ItemExerciseBinding.inflate(LayoutInflater.from(context), parent, false)
        return ExerciseViewHolder(binding)
    }

    class ExerciseViewHolder(val binding: ItemExerciseBinding) :
        RecyclerView.ViewHolder(binding.root)
}
