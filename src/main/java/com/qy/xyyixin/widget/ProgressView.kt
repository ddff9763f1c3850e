/*
 * Draws a clockwise arc proportional to progress out of max. Setting progress redraws the view,
 * and onSizeChanged fits the arc bounds to the view.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆形进度条
 */
class ProgressView(context: Context, attr: AttributeSet?) : View(context, attr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val arcBounds = RectF()

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val strokeWidth = dpToPx(context, 4)

    /** 最大进度 */
    private var max = 100

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = 0xff607e68.toInt()
    }

    private fun dpToPx(context: Context, dp: Int): Float {
        return dp * context.resources.displayMetrics.density + 0.5f
    }


    override fun onDraw(canvas: Canvas) {
        // Example: progress 25 of 100 sweeps 90 degrees, starting from -90 (the top of the circle)
        // and ending at the right side.
        val sweep = 360f * progress / max
        canvas.drawArc(arcBounds, -90f, sweep, false, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Insetting by half the stroke width keeps the stroke inside the view edges.
        arcBounds.set(
            strokeWidth / 2f,
            strokeWidth / 2f,
            measuredWidth - strokeWidth / 2f,
            measuredHeight - strokeWidth / 2f
        )
    }


}
