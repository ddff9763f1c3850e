/*
 * Gives each grid cell horizontal insets and a fixed bottom gap. The insets come from the item's
 * column, which is derived from its layout position and the GridLayoutManager span count.
 */
package com.qy.xyyixin.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val bottomSpacing: Int = 0, // 行间距（像素）
    private val spacing: Int = 0 // 列间距（像素）
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 获取网格列数
        val spanCount = getSpanCount(parent)
        val adapter = parent.adapter!!
        val totalItemCount = adapter.itemCount
        // 获取当前项的位置
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position =
            params.viewLayoutPosition
        val column = position % spanCount
        // 设置左右间距
        outRect.left = column * spacing / spanCount
        // Left and right split spacing so every column's total inset is equal. Example: with
        // spanCount 3 and spacing 30, column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0.
        outRect.right = spacing - (column + 1) * spacing / spanCount
        // 设置上下间距
        outRect.top = 0
        outRect.bottom = bottomSpacing
    }

    fun getSpanCount(parent: RecyclerView): Int {
        // 获取布局管理器，假设是 GridLayoutManager
        val layoutManager: RecyclerView.LayoutManager? = parent.getLayoutManager()
        return if (layoutManager is GridLayoutManager) {
            layoutManager.spanCount
        } else {
            -1
        }
    }
}
