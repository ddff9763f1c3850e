// Stand-in for the maker SDK's update job (com.android.sdk.oun.manager.CCJob): no SDK server to update from.
package com.android.sdk.oun.manager

object CCJob {
    fun sendUpdate(force: Boolean) {}
}
