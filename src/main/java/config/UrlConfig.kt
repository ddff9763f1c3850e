package config

/**
 * Server addresses. The API base URL comes from one setting, the system property "app.api.url"
 * (it must end with "/"); without it the app talks to a server on this machine.
 */
object UrlConfig {
    val baseUrl: String
        get() = System.getProperty("app.api.url", "http://localhost:8080/")

    /** WeChat's OAuth host, used only by the WeChat token exchange. */
    const val wxBaseUrl = "https://api.weixin.qq.com/"

    val userAgreementUrl: String
        get() = baseUrl + "agreement/user.html"

    val privacyPolicyUrl: String
        get() = baseUrl + "agreement/privacy.html"
}
