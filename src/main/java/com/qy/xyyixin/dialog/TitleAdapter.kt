/*
 * Shows title entities in a RecyclerView, one row per entity with only its name. Unlike the
 * closeable variant, it has no close icon and takes no drag or swipe callbacks.
 */
package com.qy.xyyixin.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.databinding.TitleItemBinding

class TitleAdapter : BaseQuickAdapter<ResourceTitleEntity, TitleAdapter.TitleViewHolder>() {
    override fun onBindViewHolder(holder: TitleViewHolder, position: Int, item: ResourceTitleEntity?) {
        // A null item sets null text, which leaves the row's title empty.
        holder.binding.tvTitle.text = item?.name
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TitleViewHolder {
        val binding = TitleItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return TitleViewHolder(binding)
    }

    /**
     * 持有条目的视图绑定
     */
    class TitleViewHolder(
        val binding: TitleItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
