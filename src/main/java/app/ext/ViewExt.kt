/*
 * Small View extensions for visibility, image tinting, throttled clicks, spannable text, keyboard
 * hiding and rounded clipping. configureText gives SpannableTextBuilder its target TextView before
 * running the caller's block and only then assigns the built text. clearFocusIfTouchedOutside acts
 * only on an EditText: it clears focus and hides the keyboard through hideKeyboardFor when the
 * touch falls outside the field. setRoundedOutline installs an outline provider and turns on
 * clipping, so the view is drawn inside the rounded rectangle.
 */
package app.ext

import android.content.Context
import android.graphics.Outline
import android.view.MotionEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.qy.xyyixin.utils.SpannableTextBuilder
import com.qy.xyyixin.utils.ThrottleClickListener
import androidx.core.graphics.drawable.DrawableCompat

/* 隐藏视图 */
fun View.hide() {
    visibility = View.GONE
}

/* 显示视图 */
fun View.show() {
    visibility = View.VISIBLE
}

/* 设置可见性或隐藏 */
fun View.setVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/* 设置可见性或不可见 */
fun View.setVisibleOrInvisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}


/* 设置着色器 */
fun ImageView.tintImage(color: Int) {
    // The drawable is mutated before wrapping, so the tint does not reach other views sharing the
    // same drawable state.
    val wrapped = DrawableCompat.wrap(drawable.mutate())
    setImageDrawable(wrapped)
    DrawableCompat.setTint(wrapped, color)
}


/* 防抖点击监听 */
fun View.setDebouncedClickListener(wait : Long = 1000,onNext : (View)->Unit){
    // wait is in milliseconds, 1000 by default, and ThrottleClickListener receives it along with
    // onNext.
    setOnClickListener(ThrottleClickListener(wait, onNext))
}

/**
 * 统一处理文本设置
 */
fun TextView.configureText(init: SpannableTextBuilder.() -> Unit) {
    val builder = SpannableTextBuilder.create()
    builder.apply {
        setTextView(this@configureText)
        init()
        this@configureText.text = build()
    }
}

/**
 * 隐藏软键盘
 */
fun View.hideKeyboardFor(){
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
        hideSoftInputFromWindow(windowToken, 0)
    }
}


fun View.clearFocusIfTouchedOutside(motionEvent: MotionEvent) {
    if (this is EditText){
        val outLocation = IntArray(2)
        // Bounds are in window coordinates; for a field at (20, 100) sized 200x50, touches in x
        // 20..220 and y 100..150 count as inside.
        getLocationInWindow(outLocation)
        val left = outLocation[0]
        val top = outLocation[1]
        val right = left + this.width
        val bottom = top + this.height
        val touched = motionEvent.x >= left && motionEvent.x <= right && motionEvent.y >= top && motionEvent.y <= bottom
        if (!touched){
            clearFocus()
            hideKeyboardFor()
        }
    }
}


/*** 设置圆角*/
fun View.setRoundedOutline(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            // The outline is read from the view's current width and height each time it is
            // requested, so it tracks later size changes.
            outline?.setRoundRect(0, 0, this@setRoundedOutline.width, this@setRoundedOutline.height, radius)
        }
    }
    // Without clipToOutline the outline only shapes shadows and the content keeps square corners.
    clipToOutline = true
}
