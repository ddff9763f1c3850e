/*
 * Splits an HTML string at inline base64 image tags into an ordered list of text and bitmaps. Each
 * text stretch becomes a Spanned through HtmlCompat legacy mode. Each tag's payload is decoded to
 * a Bitmap scaled down toward 200x200. The optional tag is put in front of the first stretch only.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.util.Base64
import androidx.core.text.HtmlCompat
import java.util.regex.Pattern

object HtmlImageParser {


    fun parseHtml(context: Context, text: String, tag: CharSequence = ""): List<Any> {
        val parts = mutableListOf<Any>()

        // Group 1 captures only the base64 payload of a data:image src, in single or double
        // quotes.
        val pattern = Pattern.compile("<img\\s+[^>]*src\\s*=\\s*['\"]data:image/[^'\"]*;base64,([^'\"]*)['\"]\\s*[^>]*>")
        val matcher = pattern.matcher(text)

        var lastEnd = 0
        var usePrefix = true

        // 没有图片时整段作为文本
        if (!matcher.find()) {
            val builder = SpannableStringBuilder()
            if (tag.isNotEmpty()) {
                builder.append(tag)
            }
            builder.append(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
            parts.add(builder)
            return parts
        }

        do {
            // This text is empty when an image comes first or directly follows another, and the
            // empty builder (or one holding only the tag) is still added.
            val textBefore = text.substring(lastEnd, matcher.start())

            val builder = android.text.SpannableStringBuilder()

            if (usePrefix && tag.isNotEmpty()) {
                builder.append(tag)
                usePrefix = false
            }

            builder.append(HtmlCompat.fromHtml(textBefore, HtmlCompat.FROM_HTML_MODE_LEGACY))
            parts.add(builder)

            // 图片
            val base64 = matcher.group(1)
            // A payload that is no image is left out.
            val bmp = decodeBase64Bitmap(base64, 200, 200)
            bmp?.let { parts.add(it) }

            lastEnd = matcher.end()
        } while (matcher.find())

        // Trailing text goes in as a plain Spanned without the tag; nothing is added when the last
        // image ends the string.
        if (lastEnd != text.length) {
            val last = text.substring(lastEnd)
            parts.add(HtmlCompat.fromHtml(last, HtmlCompat.FROM_HTML_MODE_LEGACY))
        }

        return parts
    }

    private fun decodeBase64Bitmap(base64: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val imageBytes = try { Base64.decode(base64, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        // The first pass only fills outWidth and outHeight; the second decodes with the sample
        // size and returns null for bytes BitmapFactory cannot read.
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options)

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options)
    }

    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        val height = options.outHeight
        val width = options.outWidth
        // Keeps doubling while half of each side, divided by the factor, is still at least the
        // request; e.g. 1600x1200 against 200x200 stops at 4, decoding 400x300.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
