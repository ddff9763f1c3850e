/*
 * Sets up crash reporting at startup through the Initializer contract, running at priority 101 and
 * only when DebugFlags.isEnabled() is true. It first changes global CrashConfig settings, then
 * fills a CrashConfigBuilder with the process role, channel and device id.
 * CrashReporter.initReport receives that builder with a debug or release app id, chosen by
 * ServiceLocator.isDebug.
 */
package app

import startup.Initializer
import com.android.sdk.lib.common.BaseActivity
import com.android.sdk.oun.component.HLBaseApplication
import com.android.sdk.oun.infomation.InformationCenter
import service.ServiceLocator
import common.BuildConfigs
import com.qy.xyyixin.utils.ProcessUtils
import flags.DebugFlags
import crash.CrashConfigBuilder
import crash.CrashReporter
import crashconfig.CrashConfig
import android.os.Process

internal object CrashInitializer : Initializer() {
    override fun priority(): Int = 101

    override fun shouldInit(): Boolean = DebugFlags.isEnabled()

    override fun initialize() {
        CrashConfig.crashReportEnabled = false
        CrashConfig.ignoredActivities.add(BaseActivity::class.java)

        val crashReportBuilder = CrashConfigBuilder()
        val processName = ProcessUtils.getProcessName(Process.myPid())
        // An unresolved process name counts as the main process; otherwise only a name equal to
        // the package name does, so "pkg:remote" against "pkg" gives false.
        val mainProcess =
            (if (processName != null) processName == HLBaseApplication.application?.packageName else true)
        crashReportBuilder.setMainProcess(mainProcess)
        crashReportBuilder.setChannel(InformationCenter.channel)
        crashReportBuilder.setDeviceId(InformationCenter.uuid)
        val appContext = HLBaseApplication.application
        if (ServiceLocator.isDebug) {
            CrashReporter.initReport(
                appContext,
                BuildConfigs.get("BUGLY_DEBUG_APPID"),
                ServiceLocator.isDebug,
                crashReportBuilder
            )
            CrashReporter.setDebugMode(appContext, true)
        } else {
            CrashReporter.initReport(
                appContext,
                BuildConfigs.get("BUGLY_RELEASE_APPID"),
                ServiceLocator.isDebug,
                crashReportBuilder
            )
            // The release user tag is productName, "_" and userTag, with userTag null giving a tag
            // such as "name_".
            CrashReporter.setUserTag(
                appContext,
                InformationCenter.productName + "_" + (InformationCenter.userTag ?: "")
            )
        }
    }
}
