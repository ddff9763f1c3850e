/*
 * Builds styled text piece by piece in one SpannableStringBuilder: each append adds text plus a
 * span over just that text. build hands back the builder itself, so later appends still change it.
 */
package com.qy.xyyixin.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

class SpannableTextBuilder {

    private val builder = SpannableStringBuilder()
    /**
     * Used only for its context; the resource-based appends need setTextView first.
     */
    private var textView: TextView? = null

    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    fun appendColored(text: CharSequence, color: Int) {
        val start = builder.length
        builder.append(text)
        // INCLUSIVE_EXCLUSIVE keeps the span from growing over text appended after it, so each
        // piece keeps its own color.
        builder.setSpan(
            ForegroundColorSpan(color),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    fun appendSized(text: CharSequence, size: Int) {
        val start = builder.length
        builder.append(text)
        builder.setSpan(
            AbsoluteSizeSpan(size),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    // 设置固定的空格
    fun appendSpace(width: Int) {
        val start = builder.length
        builder.append(" ")
        // The single space takes exactly width pixels and draws nothing, through FixedWidthSpan.
        builder.setSpan(
            FixedWidthSpan(width),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    fun appendResColored(id: Int, res: Int) {
        // With no TextView set, or a null one, this returns without appending anything.
        val context = textView?.context ?: return
        val color = ContextCompat.getColor(context, res)
        val start = builder.length
        builder.append(context.getString(id))
        builder.setSpan(
            ForegroundColorSpan(color),
            start,
            builder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    fun appendResString(id: Int) {
        val context = textView?.context ?: return
        builder.append(context.getString(id))
    }

    fun append(text: CharSequence) {
        builder.append(text)
    }

    fun build(): SpannableStringBuilder {
        return builder
    }

    companion object SpannableTextBuilderFactory {
        fun create() : SpannableTextBuilder {
            return SpannableTextBuilder()
        }
    }
}
