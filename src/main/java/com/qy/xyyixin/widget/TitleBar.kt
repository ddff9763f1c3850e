/*
 * A title bar that inflates its own layout, then sets the title, colours, back icon and an
 * optional right-hand layout from XML attributes in init. onMeasure fixes the height to
 * title_bar_height. The back button runs onBackListener when it is set and otherwise falls back to
 * the hosting Activity; setTitle changes the text after construction.
 */
package com.qy.xyyixin.widget

import com.qy.xyyixin.databinding.TitleBarBinding
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ext.tintImage
import androidx.core.content.ContextCompat
import com.qy.xyyixin.R

/**
 * 通用标题栏
 */
class TitleBar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val inflater = LayoutInflater.from(context)

    private val binding = TitleBarBinding.inflate(inflater, this)

    var onBackListener: (() -> Unit)? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resources.getDimensionPixelSize(R.dimen.title_bar_height)
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar)
        val title = array.getString(R.styleable.TitleBar_title_bar_text)
        val bgColor = array.getColor(R.styleable.TitleBar_title_bar_background, 0xfff5f5f5.toInt())
        val titleColor = array.getColor(R.styleable.TitleBar_title_bar_text_color, ContextCompat.getColor(context, R.color.color_333333))
        val backIconColor = array.getColor(R.styleable.TitleBar_title_bar_back_icon_color, Color.TRANSPARENT)
        val backIcon = array.getDrawable(R.styleable.TitleBar_title_bar_back_icon)
        val contentLayout = array.getResourceId(R.styleable.TitleBar_title_bar_right_layout_res, 0)

        array.recycle()

        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(titleColor)
        // Caps the title at three fifths of the screen width, e.g. 648 px on a 1080 px wide
        // display.
        binding.tvTitle.maxWidth = context.resources.displayMetrics.widthPixels * 3 / 5
        setBackgroundColor(bgColor)

        // A supplied drawable wins. The tint applies only when no drawable is given and a
        // non-transparent colour is set, and it then tints the layout's own icon.
        if (backIcon != null) {
            binding.ivBack.setImageDrawable(backIcon)
        } else if (backIconColor != Color.TRANSPARENT) {
            binding.ivBack.tintImage(backIconColor)
        }

        binding.ivBack.setOnClickListener { view ->
            val listener = onBackListener
            // onBackListener is read at click time, so it can be assigned after construction; with
            // no listener and a non-Activity context, the click does nothing.
            if (listener != null) {
                listener.invoke()
            } else if (context is Activity) {
                context.onBackPressed()
            }
        }

        // inflate右侧布局
        if (contentLayout != 0) {
            // Attaches the given layout as children of the container; a value of 0 means there is
            // no right-hand content.
            inflater.inflate(contentLayout, binding.container, true)
        }
    }

    fun setTitle(text: CharSequence?) {
        binding.tvTitle.text = text
    }

}
