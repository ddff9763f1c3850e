// Stand-in for the maker SDK's crash reporter (crash.*): no crash reports are sent.
package crash

import android.content.Context

class CrashConfigBuilder {
    fun setMainProcess(mainProcess: Boolean) {}
    fun setChannel(channel: String) {}
    fun setDeviceId(deviceId: String) {}
}

object CrashReporter {
    fun initReport(context: Context, appId: String?, debug: Boolean, builder: CrashConfigBuilder) {}
    fun setDebugMode(context: Context, debug: Boolean) {}
    fun setUserTag(context: Context, tag: String) {}
}
