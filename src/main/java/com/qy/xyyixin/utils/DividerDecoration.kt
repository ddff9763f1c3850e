/*
 * Reserves space after each RecyclerView item and paints a divider into it: below the item in a
 * vertical list, to its right in a horizontal one. getItemOffsets opens a dividerSize gap, and
 * onDrawOver paints a rectangle into that gap for each attached child. Both use isSkipped, so the
 * first skipStart and last skipEnd adapter positions get neither space nor divider. The adapter
 * must be set, and children must carry RecyclerView.LayoutParams.
 */
package com.qy.xyyixin.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration constructor(
    private val dividerSize: Int,
    private val dividerColor: Int = 0,
    private val startMargin: Int = 0,
    private val topMargin: Int = 0,
    private val endMargin: Int = 0,
    private val bottomMargin: Int = 0,
    private val backgroundColor: Int = 0,
    private val orientation: Int = RecyclerView.VERTICAL,
    private val skipStart: Int = 0,
    private val skipEnd: Int = 0
) : RecyclerView.ItemDecoration() {

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Colors default to 0, which is fully transparent ARGB, so an unset backgroundColor paints
     * nothing visible.
     */
    init {
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL
        dividerPaint.color = dividerColor
        dividerPaint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A skipped item gets a zero offset, so no gap is left after it.
        val spaceSize = if (isSkipped(parent, view)) 0 else dividerSize
        if (orientation == RecyclerView.VERTICAL) {
            // The gap goes under the item in a vertical list and to its right in a horizontal one;
            // the leading side is never offset.
            outRect.set(0, 0, 0, spaceSize)
        } else {
            outRect.set(0, 0, spaceSize, 0)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isSkipped(parent, child)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just past the child's right margin, matching the gap
            // getItemOffsets reserved; for example right 300, rightMargin 8 and dividerSize 2 give
            // x from 308 to 310.
            val left = child.right + params.rightMargin
            val right = left + dividerSize
            // The background fills the full padded height so the ends cut away by the margins
            // still get a fill.
            if (topMargin != 0 || bottomMargin != 0) {
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)
            }
            c.drawRect(
                left.toFloat(), (top + topMargin).toFloat(),
                right.toFloat(), (bottom - bottomMargin).toFloat(), dividerPaint
            )
        }
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isSkipped(parent, child)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerSize
            // startMargin is added to the left edge and endMargin is subtracted from the right
            // edge; the background fills the full width underneath.
            if (startMargin != 0 || endMargin != 0) {
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), backgroundPaint)
            }
            c.drawRect(
                (left + startMargin).toFloat(), top.toFloat(),
                (right - endMargin).toFloat(), bottom.toFloat(), dividerPaint
            )
        }
    }

    /**
     * With itemCount 10, skipStart 1 and skipEnd 1, positions 0 and 9 are skipped. A holder with
     * no adapter position (-1) counts as skipped for any skipStart of 0 or more. Throws
     * IllegalArgumentException if the RecyclerView has no adapter.
     */
    fun isSkipped(parent: RecyclerView, child: View): Boolean {
        val adapter = parent.adapter ?: throw IllegalArgumentException("should set adapter first")
        val adapterPosition = parent.getChildViewHolder(child).adapterPosition
        return adapterPosition < skipStart || adapterPosition >= adapter.itemCount - skipEnd
    }
}
