/*
 * Draws a vertical dashed line down the horizontal centre of the view, spanning its full height.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 垂直虚线
 */
class VerticalDashedLineView(
    private val context: Context, attr: AttributeSet?
) : View(context, attr) {

    private val paint = Paint()

    private val path = Path()

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dpToPx(2)
        paint.color = 0xffd6e6da.toInt()

        val dashLength = dpToPx(5)
        // The on and off lengths are equal, giving 5 dp dashes with 5 dp gaps, and phase 0 makes
        // the line start with a dash at the top.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
    }

    private fun dpToPx(dp: Int): Float {
        return dp * context.resources.displayMetrics.density + 0.5f
    }

    override fun onDraw(canvas: Canvas) {
        // The path is reused and rebuilt on each draw so that it follows the current size.
        path.reset()
        path.moveTo(width / 2f, 0f)
        path.lineTo(width / 2f, height.toFloat())
        canvas.drawPath(path, paint)
    }
}
