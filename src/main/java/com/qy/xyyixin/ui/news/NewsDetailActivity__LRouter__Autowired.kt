/*
 * Holds one static injector for the routed detail screen; @Keep stops code shrinking from removing
 * or renaming it.
 */
package com.qy.xyyixin.ui.news

import com.aleyn.router.parser.DefaultParamParser
import androidx.annotation.Keep

@Keep
object `NewsDetailActivity__LRouter$$Autowired` {
    // Copies the route's "id" argument into the activity
    @JvmStatic
    fun autowiredInject(target: Any) {
        if (target is NewsDetailActivity) {
            val _newsId = DefaultParamParser.parseDefault(target, "id", Int::class.java)
            // If parsing gives null, the activity's current newsId stays as it was.
            if (null != _newsId) {
                target.newsId = _newsId as Int?
            }
        }
    }
}
