/*
 * Draws a run of text as a rounded, filled tag. getSize measures the text with the span's own
 * paint, adds padding on both sides and stores the result in textWidth. draw then reads textWidth
 * for the rectangle's width, so getSize must run before draw for the tag to have any width. The
 * text uses the span's own size and colour, not the line's paint.
 */
package com.qy.xyyixin.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import app.ext.DimenUtils

class RoundTagSpan(
  textSize: Int,
  private val padding: Int = DimenUtils.dp(8),
  private val cornerRadius: Int = DimenUtils.dp(15),
  backgroundColor: Int = Color.RED,
  textColor: Int = Color.BLACK
) : ReplacementSpan() {
  private val backgroundPaint = Paint()
  private val textPaint = Paint()
  /**
   * Stays 0 until getSize runs.
   */
  private var textWidth = 0
  private val rect = RectF()
  init {
    backgroundPaint.color = backgroundColor
    textPaint.textSize = textSize.toFloat()
    textPaint.color = textColor
  }
  override fun draw(
    canvas: Canvas,
    text: CharSequence?,
    start: Int,
    end: Int,
    x: Float,
    top: Int,
    y: Int,
    bottom: Int,
    paint: Paint
  ) {
    text?: return
    // Inset 2dp from the line's top and bottom so stacked tags do not touch.
    rect.top = top.toFloat() + DimenUtils.dp(2)
    rect.bottom = bottom.toFloat() - DimenUtils.dp(2)
    rect.left = x
    rect.right = x + textWidth
    canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), backgroundPaint)
    // Taking half of ascent plus descent away from the rect's middle centres the glyphs. For
    // example, with top 0, bottom 40, ascent -30 and descent 8, the baseline is 20 + 11 = 31.
    val fmPaint = textPaint.fontMetrics
    // vertically center the text inside the rounded rect
    val baseline = (rect.top + rect.bottom) / 2 - (fmPaint.ascent + fmPaint.descent) / 2
    canvas.drawText(text, start, end, x + padding, baseline, textPaint)
  }
  override fun getSize(
    paint: Paint,
    text: CharSequence?,
    start: Int,
    end: Int,
    fm: Paint.FontMetricsInt?
  ): Int {
    // fm is left untouched, so the line height comes from the surrounding text. A measured width
    // of 50 with padding 16 gives 82.
    textWidth = textPaint.measureText(text, start, end).toInt() + padding * 2
    return textWidth
  }
}
