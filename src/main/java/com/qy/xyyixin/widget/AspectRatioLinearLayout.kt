/*
 * A LinearLayout whose height follows its width through a width:height ratio taken from XML
 * attributes. After a normal measure, onMeasure measures again with a computed exact height.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.qy.xyyixin.R

class AspectRatioLinearLayout(context: Context,attr: AttributeSet?): LinearLayout(context, attr) {

    /**
     * Each part falls back to 1 (square) when not set in XML, and neither can change after
     * construction.
     */
    val ratioWidth:Int
    val ratioHeight:Int

    init{
        val typedArray = context.obtainStyledAttributes(attr,R.styleable.AspectRatioLinearLayout)
        ratioWidth = typedArray.getInt(R.styleable.AspectRatioLinearLayout_ll_ratio_width,1)
        ratioHeight = typedArray.getInt(R.styleable.AspectRatioLinearLayout_ll_ratio_height,1)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec)

        // If either part is 0, no ratio is applied and the original height spec is used again.
        if (ratioWidth != 0 && ratioHeight != 0){
            val childDiaMeterSize = View.MeasureSpec.getSize(widthMeasureSpec)
            // Example: width 720 at ratio 4:3 gives 720 × 3 / 4 = 540 px, passed as EXACTLY. A
            // fractional result is truncated toward zero.
            val childDiaMapSpec = View.MeasureSpec.makeMeasureSpec((childDiaMeterSize * ratioHeight.toFloat()/ratioWidth).toInt(),View.MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, childDiaMapSpec)
        }
        else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec)
        }
    }

}
