/*
 * A FrameLayout whose height is set from its width by a width:height ratio read from XML
 * attributes at construction. onMeasure first measures normally and then measures again with the
 * height derived from that ratio.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.qy.xyyixin.R

class AspectRatioFrameLayout(context: Context, attr: AttributeSet?): FrameLayout(context, attr) {

    /**
     * Each part defaults to 1 when its attribute is absent, giving a square. They are fixed after
     * init.
     */
    val ratioWidth:Int
    val ratioHeight:Int

    init{
        val typedArray = context.obtainStyledAttributes(attr,R.styleable.AspectRatioFrameLayout)
        ratioWidth = typedArray.getInt(R.styleable.AspectRatioFrameLayout_fl_ratio_width,1)
        ratioHeight = typedArray.getInt(R.styleable.AspectRatioFrameLayout_fl_ratio_height,1)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec)

        // A zero in either part skips the ratio and keeps the parent's height spec, which also
        // avoids dividing by zero.
        if (ratioWidth != 0 && ratioHeight != 0){
            val childDiaMeterSize = View.MeasureSpec.getSize(widthMeasureSpec)
            // Height = width × ratioHeight / ratioWidth, truncated and made EXACTLY. For example,
            // width 1080 at 16:9 gives 607.5, which becomes 607 px. An UNSPECIFIED width spec may
            // report size 0, which gives height 0.
            val childDiaMapSpec = View.MeasureSpec.makeMeasureSpec((childDiaMeterSize * ratioHeight.toFloat()/ratioWidth).toInt(),View.MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, childDiaMapSpec)
        }
        else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec)
        }
    }

}
