/*
 * Shows SuggestEntity items in a RecyclerView. onCreateViewHolder inflates an ItemSuggestBinding
 * row without attaching it to the parent, and the view holder keeps that binding. onBindViewHolder
 * hands each item to bindEntity, which writes only the item's content text.
 */
package com.qy.xyyixin.ui.suggest

import com.qy.xyyixin.databinding.ItemSuggestBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.SuggestEntity

class SuggestAdapter : BaseQuickAdapter<SuggestEntity, SuggestAdapter.SuggestViewHolder>() {

    class SuggestViewHolder(val binding: ItemSuggestBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): SuggestViewHolder {
        val binding = ItemSuggestBinding.inflate(LayoutInflater.from(context), parent, false)
        return SuggestViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SuggestViewHolder, position: Int, item: SuggestEntity?) {
        bindEntity(holder, position, item)
    }

    private fun bindEntity(holder: SuggestViewHolder, position: Int, entity: SuggestEntity?) {
        // A null entity sets the text to null, which clears whatever a recycled row showed before.
        holder.binding.tvContent.text = entity?.content
    }
}
