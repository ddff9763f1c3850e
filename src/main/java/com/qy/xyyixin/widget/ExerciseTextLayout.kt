/*
 * A vertical list that turns a mixed list of exercise content into child views. CharSequence items
 * become 18sp text views, and Bitmap items become aspect-ratio image views sized to the bitmap.
 * Items of any other type are skipped.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ext.DimenUtils
import com.qy.xyyixin.R

class ExerciseTextLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        setOrientation(VERTICAL);
    }

    /**
     * Views are appended to any existing children, so a second call adds to the earlier content
     * instead of replacing it.
     */
    fun setData(list:List<Any>){
        list.forEachIndexed { index, data ->
            val param = LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
            when(data){
                is CharSequence -> {
                    addView(TextView(context).apply {
                        text = data
                        setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                        textSize = 18f
                    }, param.apply {
                        // Only the first item gets no top margin. Each later item has a 10dp gap
                        // above it, even when skipped items come between.
                        if (index != 0) {
                            topMargin = DimenUtils.dp(10)
                        }
                    })
                }
                is Bitmap -> {
                    addView(AspectRatioImageView(context).apply {
                        setImageBitmap(data)
                        // The image height then follows the bitmap's shape. For example, a 800×600
                        // bitmap in a 1000 px wide view is 750 px tall.
                        setRatio(data.width, data.height)
                    }, param.apply {
                        if (index != 0) {
                            topMargin = DimenUtils.dp(10)
                        }
                    })
                }
            }
        }
    }

}
