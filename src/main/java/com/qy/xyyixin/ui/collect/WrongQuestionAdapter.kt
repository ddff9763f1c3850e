/*
 * Shows each WrongQuestionCollectEntity as a row with its name, update time and incorrect count.
 * onCreateViewHolder inflates a WrongQuestionItemBinding, and onBindViewHolder copies the entity's
 * fields into it.
 */
package com.qy.xyyixin.ui.collect

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.WrongQuestionCollectEntity
import com.qy.xyyixin.databinding.WrongQuestionItemBinding

class WrongQuestionAdapter :
    BaseQuickAdapter<WrongQuestionCollectEntity, WrongQuestionAdapter.WrongQuestionViewHolder>() {

    class WrongQuestionViewHolder(val binding: WrongQuestionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: WrongQuestionViewHolder, position: Int, entity: WrongQuestionCollectEntity?) {
        holder.binding.title.text = entity?.name
        /**
         * The update time is shown exactly as the entity holds it, with no date formatting.
         */
        holder.binding.updatedAt.text = entity?.updated_at
        /**
         * The count is prefixed with a colon. A null entity or a null count shows ":0".
         */
        holder.binding.count.text = ":${entity?.incorrect_count ?: 0}"
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): WrongQuestionViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = WrongQuestionItemBinding.inflate(inflater, parent, false)
        return WrongQuestionViewHolder(binding)
    }

}
