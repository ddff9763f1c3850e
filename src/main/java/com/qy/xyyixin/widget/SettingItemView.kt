/*
 * A row layout for settings. It inflates its child views, shows the setting_item_text attribute in
 * the text view, applies a fixed rounded background and forces a fixed height.
 */
package com.qy.xyyixin.widget

import com.qy.xyyixin.databinding.SettingItemViewBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.qy.xyyixin.R

/**
 *  通用样式的设置框
 */
class SettingItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val inflater = LayoutInflater.from(context)

    private val binding = SettingItemViewBinding.inflate(inflater, this)

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        val text = array.getString(R.styleable.SettingItemView_setting_item_text)
        array.recycle()

        // This is set after the attributes are read, so it replaces any background given in XML.
        setBackgroundResource(R.drawable.shape_white_b_999999_r10)
        binding.tvText.text = text
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always exactly dp_60, whatever the layout params ask for.
        val height = resources.getDimensionPixelSize(R.dimen.dp_60)
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

}
