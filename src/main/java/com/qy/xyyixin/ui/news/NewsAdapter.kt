/*
 * Displays NewsEntity items in a RecyclerView via BaseQuickAdapter: onCreateViewHolder inflates an
 * ItemNewsBinding row into a NewsViewHolder, and onBindViewHolder writes each item's title into
 * it.
 */
package com.qy.xyyixin.ui.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.databinding.ItemNewsBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.NewsEntity

class NewsAdapter : BaseQuickAdapter<NewsEntity, NewsAdapter.NewsViewHolder>() {

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int, item: NewsEntity?) {
        // A null item sets the title to null, so a recycled row shows no stale title.
        holder.binding.tvTitle.text = item?.title
    }

    class NewsViewHolder(
        val binding: ItemNewsBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): NewsViewHolder {
        val binding = ItemNewsBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return NewsViewHolder(binding)
    }
}
