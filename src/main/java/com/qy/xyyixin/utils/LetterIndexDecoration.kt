/*
 * Draws alphabetical group headers for a RecyclerView whose rows follow the order of items, and
 * pins the current group's header at the top. A row starts a group when it is the first row or
 * when its letter() differs from the previous row's. getItemOffsets reserves headerHeight above
 * such rows, onDraw paints headers into that space, and onDrawOver paints the pinned copy over the
 * content. One Paint is shared by all of them and is recolored before each draw. getHeaderOffset
 * always returns 0, so layout positions map straight to indices in items.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.DimenUtils

class LetterIndexDecoration(
    private val context: Context,
    private val items: List<LetterItem>
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textColor = 0xFFBABABA.toInt()
    private val backgroundColor = 0xFFF5F5F5.toInt()
    private val textX = DimenUtils.dp(16)
    private val padding = DimenUtils.dp(8)
    /**
     * Height of one header: the font's full extent from top to bottom, plus padding above and
     * below.
     */
    private val headerHeight: Float

    init {
        // The text size must be set before fontMetrics is read, since the metrics depend on it.
        paint.textSize = spToPx(context, 14)
        val fm = paint.fontMetrics
        headerHeight = (fm.bottom - fm.top) + padding * 2
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition - getHeaderOffset(parent)
        if (pos < 0) return
        // With letters A, A, B, rows 0 and 2 get headerHeight of space on top, and row 1 gets
        // none.
        if (pos == 0 || items[pos].letter() != items[pos - 1].letter()) {
            outRect.set(0, headerHeight.toInt(), 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            val pos = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition - getHeaderOffset(parent)
            if (pos < 0 || pos >= items.size) continue
            if (pos == 0 || items[pos].letter() != items[pos - 1].letter()) {
                drawHeader(c, left, right, view, pos)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val pos = firstVisible - getHeaderOffset(parent)
        if (pos < 0 || pos >= items.size) return
        val letter = items[pos].letter()
        // The first visible row's view tells how far the current group's last row has scrolled
        // toward the top.
        val view = parent.findViewHolderForAdapterPosition(firstVisible)?.itemView ?: return
        var needRestore = false
        // 下一分组即将到顶时，把悬浮标题向上推出
        if (pos + 1 < items.size && letter != items[pos + 1].letter()) {
            // bottom is the row's lower edge in parent coordinates. With headerHeight 40 and
            // bottom 25, the pinned header shifts up by 15, so the next group's header appears to
            // push it out.
            val bottom = view.height + view.top
            if (bottom < headerHeight) {
                // save and restore bracket the translate so it does not carry into later drawing;
                // needRestore records whether save was called.
                c.save()
                c.translate(0f, bottom - headerHeight)
                needRestore = true
            }
        }
        paint.color = backgroundColor
        c.drawRect(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat(),
            parent.right.toFloat() - parent.paddingRight,
            parent.paddingTop + headerHeight,
            paint
        )
        paint.color = textColor
        val fm = paint.fontMetrics
        // fm.top is negative and fm.bottom is positive, so subtracting their mean from the
        // header's middle centers the glyphs vertically.
        val textY = parent.paddingTop + headerHeight / 2 - (fm.bottom + fm.top) / 2
        c.drawText(letter, textX.toFloat(), textY, paint)
        if (needRestore) c.restore()
    }

    fun drawHeader(c: Canvas, left: Int, right: Int, view: View, pos: Int) {
        paint.color = backgroundColor
        // The header fills the headerHeight gap just above the row's top, which getItemOffsets
        // reserved.
        c.drawRect(left.toFloat(), view.top - headerHeight, right.toFloat(), view.top.toFloat(), paint)
        paint.color = textColor
        val letter = items[pos].letter()
        val fm = paint.fontMetrics
        val textY = view.top - headerHeight / 2 - (fm.bottom + fm.top) / 2
        c.drawText(letter, textX.toFloat(), textY, paint)
    }

    fun getHeaderOffset(parent: RecyclerView): Int = 0

    fun spToPx(context: Context, sp: Int): Float {
        // Multiplying by scaledDensity makes the text follow the user's font scale; the added 0.5
        // stays in the Float, so 14 sp at scale 3.0 gives 42.5.
        return sp * context.resources.displayMetrics.scaledDensity + 0.5f
    }
}
