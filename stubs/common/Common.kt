// Stand-in for the maker SDK's build-config reader and string encoder (common.*).
package common

object BuildConfigs {
    /** No maker build config here, so every key is absent. */
    fun get(key: String): String? = null
}

object StringEncoder {
    fun encode(value: String?): String? = value
}
