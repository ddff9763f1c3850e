// Stand-in for the maker SDK's application hooks (callbacks.*): request reporting, events and activity lifecycle.
package callbacks

import android.app.Activity
import android.app.Application
import android.os.Bundle
import listener.EventListener

/** The SDK's first-request reporter; with no SDK network here it never reports. */
object RequestReporter : EventListener {
    interface ReportCallback {
        fun onReport(code: Int)
    }

    fun addReportCallback(callback: ReportCallback) {}
}

object EventHandler : EventListener

object ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
