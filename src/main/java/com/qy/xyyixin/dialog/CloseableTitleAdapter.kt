/*
 * Shows a list of title entities in a RecyclerView, each row with its name and a close icon whose
 * visibility comes from one flag shared by all rows. It also handles the data side of drag and
 * swipe. When a drag or swipe reports a removed or moved position, the adapter's own removeAt or
 * move changes the backing list so the rows follow.
 */
package com.qy.xyyixin.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ext.setVisibleOrGone
import com.chad.library.adapter4.dragswipe.listener.DragAndSwipeDataCallback
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.databinding.CloseableTitleItemBinding

class CloseableTitleAdapter :
    BaseQuickAdapter<ResourceTitleEntity, CloseableTitleAdapter.CloseableTitleViewHolder>(),
    DragAndSwipeDataCallback {
    // 是否需要显示关闭按钮
    private var showCloseIcon: Boolean = false

    /**
     * Only stores the flag; rows already on screen pick it up when they are next bound.
     */
    fun setShowCloseIcon(show: Boolean) {
        this.showCloseIcon = show
    }

    /**
     * A null item leaves the title empty. Visibility is set on each bind, so a recycled row shows
     * the current flag rather than an old one.
     */
    override fun onBindViewHolder(holder: CloseableTitleViewHolder, position: Int, item: ResourceTitleEntity?) {
        holder.binding.tvTitle.text = item?.name
        holder.binding.ivClose.setVisibleOrGone(showCloseIcon)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): CloseableTitleViewHolder {
        val binding = CloseableTitleItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return CloseableTitleViewHolder(binding)
    }

    // 单个位置的回调交给适配器处理
    override fun dataRemoveAt(position: Int) {
        removeAt(position)
    }

    // 两个位置的回调交给适配器处理
    override fun dataMove(position: Int, other: Int) {
        move(position, other)
    }

    /**
     * 持有条目的视图绑定
     */
    class CloseableTitleViewHolder(
        val binding: CloseableTitleItemBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
