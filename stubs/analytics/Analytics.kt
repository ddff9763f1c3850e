// Stand-in for the maker SDK's analytics report and session holder (analytics.*): nothing is sent.
package analytics

object AnalyticsReport {
    fun flush() {}
}

object UserInfo {
    fun setSession(token: String?, userId: String?) {}
}
