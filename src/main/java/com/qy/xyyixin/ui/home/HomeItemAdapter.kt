/*
 * Binds HomeItemEntity tiles to item views. onCreateViewHolder inflates ItemHomeBinding without
 * attaching it to the parent, and onBindViewHolder writes the text and the icon.
 */
package com.qy.xyyixin.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.HomeItemEntity
import com.qy.xyyixin.databinding.ItemHomeBinding

class HomeItemAdapter: BaseQuickAdapter<HomeItemEntity, HomeItemAdapter.HomeItemViewHolder>() {
    override fun onBindViewHolder(holder: HomeItemViewHolder, position: Int, item: HomeItemEntity?) {
        // A null item falls back to empty text and icon resource id 0.
        holder.binding.tvText.text = item?.text ?: ""
        val icon = item?.icon ?: 0
        holder.binding.ivIcon.setImageResource(icon)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): HomeItemViewHolder {
        return HomeItemViewHolder(
            ItemHomeBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    /**
     * Holds the binding so onBindViewHolder reaches the views directly.
     */
    class HomeItemViewHolder(val binding: ItemHomeBinding): RecyclerView.ViewHolder(binding.root)
}
