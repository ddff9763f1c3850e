/*
 * Copies the isPublish route parameter onto a SuggestActivity target. Other targets, and a null
 * parse result, leave things unchanged.
 */
package com.qy.xyyixin.ui.suggest

import com.aleyn.router.parser.DefaultParamParser
import androidx.annotation.Keep

@Keep
object `SuggestActivity__LRouter$$Autowired` {
  @JvmStatic
  fun autowiredInject(target: Any) {
    if (target is SuggestActivity) {
      DefaultParamParser.parseDefault<Boolean>(target, "isPublish", Boolean::class.java)?.let { it ->
        target.isPublish = it
      }
    }
  }
}
