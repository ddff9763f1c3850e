/*
 * Draws a vertical column of letters and reports the letter under a finger. setLetter fills the
 * list, onDraw lays the letters out top-down in equal slots of getItemHeight, and letterAt maps a
 * touch y back to those same slots, so drawing and hit-testing share one height. selectedLetter
 * remembers the last letter reported in the current gesture.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 字母选择视图
 */
class LetterBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = spToPx(context, 14)
        color = 0x73000000
    }

    private val itemSpacing = 4

    private var letters: MutableList<String> = mutableListOf()

    var onSelectedListener: ((String) -> Unit)? = null

    private var selectedLetter = ""

    /**
     * Slot height is the font's top-to-bottom extent plus itemSpacing; e.g. a 20 px extent plus 4
     * dp at density 2 (8.5 px) gives 28.5 px.
     */
    private fun getItemHeight(): Float {
        val metrics = paint.fontMetrics
        return metrics.bottom - metrics.top + dpToPx(context, itemSpacing)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        letters.forEachIndexed { index, letter ->
            val letterWidth = paint.measureText(letter)
            val x = (width / 2f) - letterWidth / 2f

            val fontMetrics = paint.fontMetrics
            // The baseline is the slot centre minus the midpoint of top and bottom, which centres
            // the glyph box in the slot.
            val y = (index + 0.5f) * getItemHeight() - fontMetrics.top / 2f - fontMetrics.bottom / 2f

            canvas.drawText(letter, x, y, paint)
        }

    }

    /**
     * 获取对应位置的字母
     */
    private fun letterAt(y: Float): String {
        val itemHeight = getItemHeight()
        letters.forEachIndexed { index, s ->
            if (y >= index * itemHeight && y < (index + 1) * itemHeight) {
                return s
            }
        }
        // Returns empty when y lies outside every slot, including when no letters are set.
        return ""
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val letter = letterAt(event.y)
                // Fires only when the letter changes, so dragging within one slot reports it once;
                // UP and CANCEL clear it so the next touch reports again.
                if (letter.isNotEmpty() && selectedLetter != letter) {
                    selectedLetter = letter
                    onSelectedListener?.invoke(letter)
                }
            }
            MotionEvent.ACTION_UP -> {
                selectedLetter = ""
            }
            MotionEvent.ACTION_CANCEL -> {
                selectedLetter = ""
            }
        }
        return true
    }


    fun setLetter(list: List<String>) {
        this.letters.clear()
        this.letters.addAll(list)
        invalidate()
    }

    private fun dpToPx(context: Context, dp: Int): Float {
        return dp * context.resources.displayMetrics.density + 0.5f
    }

    private fun spToPx(context: Context, sp: Int): Float {
        return sp * context.resources.displayMetrics.scaledDensity + 0.5f
    }

}
