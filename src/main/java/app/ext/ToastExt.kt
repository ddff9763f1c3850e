package app.ext

import androidx.annotation.StringRes
import com.qy.xyyixin.utils.ToastUtils

/** Shows a short toast with a string resource, from any thread. */
fun showToast(@StringRes resId: Int) {
    ToastUtils.showToastResource(resId)
}
