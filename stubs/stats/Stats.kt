// Stand-in for the maker SDK's statistics (stats.Analytics, stats.FeatureSwitch): nothing is recorded.
package stats

object Analytics {
    fun reportStatus(noToken: Boolean, noAd: Boolean, clean: Boolean, channel: String, userType: Int, state: Int) {}
    fun init(deviceId: String, release: Boolean) {}
    fun onAgreementAccepted() {}
    fun onAgreementShownBefore() {}
    fun onEnterMain() {}
}

object FeatureSwitch {
    fun isEnabled(): Boolean = false
}
