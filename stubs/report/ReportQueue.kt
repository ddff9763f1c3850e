// Stand-in for the maker SDK's report queue (report.ReportQueue): disabled, nothing is queued.
package report

object ReportQueue {
    fun isEnabled(): Boolean = false
    fun getTag(): String? = null
    fun getState(): Int = 0
    fun init() {}
    fun flushOld() {}
    fun flushNew() {}
}
