/*
 * An image view that sets its height from its width using a width:height ratio. The ratio comes
 * from XML attributes or from setRatio, and onMeasure measures a second time with the derived
 * height.
 */
package com.qy.xyyixin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.qy.xyyixin.R

class AspectRatioImageView(context: Context, attrs:AttributeSet? = null) : AppCompatImageView(context, attrs){

    /**
     * Both are mutable so code can set the ratio. When the view is built without attrs,
     * obtainStyledAttributes yields the defaults of 1:1.
     */
    var ratioWidth = 0
    var ratioHeight = 0

    init{
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView)

        ratioWidth = typedArray.getInt(R.styleable.AspectRatioImageView_iv_ratio_width,1)
        ratioHeight = typedArray.getInt(R.styleable.AspectRatioImageView_iv_ratio_height,1)

        typedArray.recycle()
    }

    /**
     * ExerciseTextLayout calls this with a bitmap's pixel size before adding the view, so the
     * first measure uses the bitmap's shape.
     */
    fun  setRatio(ratioWidth:Int,ratioHeight:Int){
        this.ratioWidth = ratioWidth
        this.ratioHeight = ratioHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec)

        if (ratioWidth != 0 && ratioHeight != 0){
            val childDiaMeterSize = View.MeasureSpec.getSize(widthMeasureSpec)
            // Example: a view 1000 px wide with ratio 800:600 gets an exact height of 750 px. A
            // zero in either part takes the else branch instead.
            val childDiaMapSpec = View.MeasureSpec.makeMeasureSpec((childDiaMeterSize * ratioHeight.toFloat()/ratioWidth).toInt(),
                View.MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, childDiaMapSpec)
        }
        else{
            super.onMeasure(widthMeasureSpec,heightMeasureSpec)
        }
    }

}
