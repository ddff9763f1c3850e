// Stand-in for the maker SDK's push session locator (service.ServiceLocator): a release build with no push session.
package service

object ServiceLocator {
    class Config(val host: String?, val port: String?)

    class Session(val config: Config, val token: String?, val userName: String?)

    val isDebug: Boolean = false

    val session: Session = Session(Config(null, null), null, null)
}
