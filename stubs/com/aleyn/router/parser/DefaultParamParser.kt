// Stand-in for LRouter's parameter parser (com.aleyn.router.parser.DefaultParamParser), used by the autowired objects.
package com.aleyn.router.parser

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment

object DefaultParamParser {

    /** The value under [key] in an Activity's Intent extras or a Fragment's arguments, or null when absent or of another type. */
    @JvmStatic
    fun <T> parseDefault(target: Any?, key: String, type: Class<T>): T? {
        val extras: Bundle? = when (target) {
            is Activity -> target.intent?.extras
            is Fragment -> target.arguments
            else -> null
        }
        @Suppress("DEPRECATION")
        val value = extras?.get(key) ?: return null
        // Int::class.java and the like are primitive classes; the extras hold their boxed values.
        @Suppress("UNCHECKED_CAST")
        val boxed = (type as Class<Any>).kotlin.javaObjectType
        @Suppress("UNCHECKED_CAST")
        return if (boxed.isInstance(value)) value as T else null
    }
}
