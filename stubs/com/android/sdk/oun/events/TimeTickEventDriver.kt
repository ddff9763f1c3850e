// Stand-in for the maker SDK's time-tick source (com.android.sdk.oun.events.TimeTickEventDriver): no listener here uses ticks.
package com.android.sdk.oun.events

import android.content.Context

object TimeTickEventDriver {
    fun register(context: Context) {}
}
