/*
 * Shows each ResourceEntity as one row built from its own ItemResourceBinding, with the title, a
 * rounded outline, and an owner mark that appears only when is_own is true. The same is_own value
 * turns swiping on the row's swipe layout on or off.
 */
package com.qy.xyyixin.ui.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.ResourceEntity
import com.qy.xyyixin.databinding.ItemResourceBinding
import app.ext.DimenUtils
import app.ext.setRoundedOutline
import app.ext.setVisibleOrGone

class ResourceAdapter : BaseQuickAdapter<ResourceEntity, ResourceAdapter.ViewHolder>() {

    class ViewHolder(
        val binding: ItemResourceBinding
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemResourceBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ResourceEntity?) {
        // The corner radius comes from DimenUtils.dp(10) and is set again on every bind, so
        // recycled rows keep it.
        holder.binding.root.setRoundedOutline(DimenUtils.dp(10).toFloat())

        // A null item gives a null title and, through the false fallback below, hides the owner
        // mark and turns swiping off.
        holder.binding.tvTitle.text = item?.title
        // Only the user's own resources show the owner mark and can be swiped to delete
        val hasMyTitle = item?.is_own ?: false
        holder.binding.ivOwner.setVisibleOrGone(hasMyTitle)
        holder.binding.swipeLayout.isSwipeEnabled = hasMyTitle
    }
}
