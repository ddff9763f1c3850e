// Stand-in for the maker SDK's session/start-counter locator (locator.ServiceLocator): no such services here.
package locator

object ServiceLocator {
    interface SessionInfo {
        fun getToken(): String?
        fun getUserId(): String?
        fun getPushToken(): String?
        fun getPushUserId(): String?
        fun getDeviceId(): String?
    }

    interface StartCounter {
        fun onAppStart()
        fun getStartFrom(): Int
    }

    fun getSessionInfo(): SessionInfo? = null

    fun getStartCounter(): StartCounter? = null
}
