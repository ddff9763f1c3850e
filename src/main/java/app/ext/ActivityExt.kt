/*
 * Kotlin extensions on Context, Activity and Fragment for compat colors, showing or hiding the
 * soft keyboard, and checking whether an Activity is finishing or destroyed.
 */
package app.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat

fun Context.getColorCompat(colorRes: Int) = ContextCompat.getColor(this, colorRes)

/* 隐藏软键盘 */
fun Activity.hideKeyboard(view: View? = null) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The focused view is used when no view is passed; with neither, nothing is hidden.
    val target = view ?: currentFocus
    if (target != null && imm != null) {
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }
}

/* Activity是否正在结束或已销毁 */
val Activity.isFinishingOrDestroyed: Boolean
    get() = isFinishing || isDestroyed

/* Context是否存活 */
val Context.isContextAlive
    get() = when (this) {
        is Activity -> !isFinishingOrDestroyed
        is ContextWrapper -> (baseContext as? Activity)?.let { !it.isFinishingOrDestroyed } ?: true
        else -> true
    }

/* 显示软键盘 */
fun Activity.showKeyboard(view: View?) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    if (view != null && imm != null) {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        view.requestFocus()
        imm.showSoftInput(view, 0)
    }
}

/* 在Fragment中显示键盘 */
fun Fragment.showKeyboardInFragment(view: View?) {
    // requireActivity throws if the fragment is not attached, so call this only while it is
    // attached.
    requireActivity().showKeyboard(view)
}
