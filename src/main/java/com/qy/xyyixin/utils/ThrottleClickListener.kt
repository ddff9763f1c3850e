/*
 * Forwards a click only if at least interval ms of uptime have passed since the last forwarded
 * click on the same view.
 */
package com.qy.xyyixin.utils

import android.os.SystemClock
import android.view.View

/**
 * 防抖点击监听器
 */
class ThrottleClickListener(
    private val interval: Long,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    private val lastClickTimes = HashMap<View, Long>(1)

    override fun onClick(v: View) {
        val lastClickTime = lastClickTimes[v]
        val now = SystemClock.uptimeMillis()
        // With interval 500, clicks at 0, 300 and 600 ms pass at 0 and 600; the dropped click does
        // not reset the timer.
        if (null == lastClickTime || now - lastClickTime >= interval) {
            lastClickTimes[v] = now
            onClick.invoke(v)
        }
    }
}
