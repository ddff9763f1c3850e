// Stand-in for the maker SDK's crash settings (crashconfig.CrashConfig).
package crashconfig

object CrashConfig {
    var crashReportEnabled = true
    val ignoredActivities = mutableListOf<Class<*>>()
}
