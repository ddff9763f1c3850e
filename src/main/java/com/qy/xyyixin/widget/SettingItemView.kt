package com.qy.xyyixin.widget

import com.qy.xyyixin.databinding.SettingItemViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.qy.xyyixin.R.dimen as DimenRes
import com.qy.xyyixin.R.drawable as DrawableRes
import com.qy.xyyixin.R.styleable as StyleableIds

/**
 *  通用样式的设置框
 */
class SettingItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val inflater = LayoutInflater.from(context)

    /**
     * Adds the inflated layout into this view.
     */
    private val binding = SettingItemViewBinding.inflate(inflater, this)

    init {
        val array = context.obtainStyledAttributes(attrs, StyleableIds.SettingItemView)
        // Null when the attribute is absent, which leaves the text empty.
        val text = array.getString(StyleableIds.SettingItemView_setting_item_text)
        array.recycle()

        setBackgroundResource(DrawableRes.shape_white_b_999999_r10)
        binding.tvText.text = text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always the dp_60 dimension, whatever layout height is declared; width follows
        // the parent.
        val height = resources.getDimensionPixelSize(DimenRes.dp_60)
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

}
