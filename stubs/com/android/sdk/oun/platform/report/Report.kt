// Stand-in for the maker SDK's report queue (com.android.sdk.oun.platform.report.Report): nothing is queued.
package com.android.sdk.oun.platform.report

object Report {
    fun flush() {}
}
