// Stand-in for the maker SDK's ad service locator (ad.ServiceLocator): no ad service here.
package ad

object ServiceLocator {
    interface Receiver {
        fun receive(value: String?)
    }

    fun getReceiver(): Receiver? = null

    fun init(enabled: Boolean) {}

    fun isInitialized(): Boolean = false
}
