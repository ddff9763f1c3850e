/*
 * An empty view whose height always equals the status bar height reported by ImmersionBar,
 * reserving that space in layouts; its width follows the parent's spec.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * 状态栏
 */
class StatusBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(ImmersionBar.getStatusBarHeight(context), MeasureSpec.EXACTLY)
        )
    }
}
