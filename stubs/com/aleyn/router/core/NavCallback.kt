// Stand-in for LRouter's navigation callback (com.aleyn.router.core.NavCallback).
package com.aleyn.router.core

interface NavCallback {
    fun onLost(navigator: Navigator) {}
    fun onFound(navigator: Navigator) {}
    fun onArrival(navigator: Navigator) {}
    fun onInterrupt(navigator: Navigator) {}
}
