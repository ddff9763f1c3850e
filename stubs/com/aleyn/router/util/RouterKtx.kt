// Stand-in for LRouter's Kotlin helpers (com.aleyn.router.util.navArrival).
package com.aleyn.router.util

import android.content.Context
import com.aleyn.router.core.NavCallback
import com.aleyn.router.core.Navigator

/** Navigates and runs [onArrival] once the page has been started. */
fun Navigator.Builder.navArrival(context: Context? = null, onArrival: (Navigator) -> Unit) {
    navigation(context, object : NavCallback {
        override fun onArrival(navigator: Navigator) = onArrival(navigator)
    })
}
