// Stand-in for LRouter's interceptor type (com.aleyn.router.core.LRouterInterceptor).
package com.aleyn.router.core

interface LRouterInterceptor {
    /** Returns the navigator to go on with (possibly rebuilt), or null to stop the navigation. */
    fun intercept(navigator: Navigator): Navigator?
}
