/*
 * Caps a RecyclerView's height at a size read from the recycler_view_max_size attribute, and
 * shorter content wraps below that cap.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R

/**
 * 可设置最大高度的 [RecyclerView]
 */
class MaxSizeRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    private val maxSize: Int

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeRecyclerView)
        maxSize = array.getDimensionPixelSize(R.styleable.MaxSizeRecyclerView_recycler_view_max_size, 0)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's height spec is discarded and replaced by AT_MOST maxSize, so the list
        // measures up to that cap.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST))
    }
}
