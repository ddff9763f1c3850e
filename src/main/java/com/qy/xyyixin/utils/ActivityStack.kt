/*
 * Tracks activities in push order; top returns the last one pushed, or null when the list is
 * empty, and remove drops one if it is present.
 */
package com.qy.xyyixin.utils

import android.app.Activity

object ActivityStack {
    private var activities = mutableListOf<Activity>()

    fun push(activity: Activity) {
        activities.add(activity)
    }

    fun top(): Activity? {
        return activities.lastOrNull()
    }

    fun remove(activity: Activity) {
        if (activities.isEmpty()) return
        if (activities.contains(activity)) activities.remove(activity)
    }

}
