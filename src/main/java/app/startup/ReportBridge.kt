/*
 * Copies session and push credentials from ServiceLocator's session info into UserInfo and
 * PushInitializer, and forwards each flush call to its queue or reporter. If no session info is
 * registered, nulls are passed through.
 */
package app.startup

import com.android.sdk.oun.platform.report.Report
import app.Tracker
import app.launch.PushInitializer
import report.ReportQueue
import analytics.AnalyticsReport
import analytics.UserInfo
import locator.ServiceLocator

/**
 * 集中管理上报、会话桥接、队列管理等调用。
 */
abstract class ReportBridge {

    companion object {

        fun initSessionReport() {
            // Session info is looked up again for each field, so each value comes from whatever is
            // registered at that moment.
            val token = ServiceLocator.getSessionInfo()?.getToken()
            val userId = ServiceLocator.getSessionInfo()?.getUserId()
            UserInfo.setSession(token, userId)
        }

        fun configurePush() {
            val token = ServiceLocator.getSessionInfo()?.getPushToken()
            val userId = ServiceLocator.getSessionInfo()?.getPushUserId()
            val deviceId = ServiceLocator.getSessionInfo()?.getDeviceId()
            PushInitializer.setPushConfig(token, userId, deviceId)
        }

        fun flushOldQueue() = ReportQueue.flushOld()

        fun flushNewQueue() = ReportQueue.flushNew()

        fun flushReport() = Report.flush()

        fun flushEventReport() = AnalyticsReport.flush()

        fun flushEventOne() = Tracker.flushCached()

        fun flushEventTwo() = Tracker.flush()
    }
}
