/*
 * Replaces the text it covers with blank space of a fixed width: getSize reports the given width
 * whatever the text, and draw paints nothing. SpannableTextBuilder.appendSpace uses it over a
 * single space.
 */
package com.qy.xyyixin.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class FixedWidthSpan(private val width: Int) : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return width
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
        // do nothing
    }
}
