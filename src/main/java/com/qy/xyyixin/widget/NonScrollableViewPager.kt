/*
 * A ViewPager whose swipe handling stays off until setPagingEnabled(true). Only touch input is
 * gated, so pages can still change through code.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 不可滑动的View
 */
class NonScrollableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context,attrs) {

    private var pagingEnabled = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With paging off, super is never called, so no swipe is intercepted or tracked.
        return pagingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(ev)
    }

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }


}
