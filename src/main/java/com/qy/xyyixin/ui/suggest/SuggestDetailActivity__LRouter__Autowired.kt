/*
 * Copies the entity route parameter, parsed as SuggestEntity, onto a SuggestDetailActivity target.
 * A null result keeps the current value, which starts as null.
 */
package com.qy.xyyixin.ui.suggest

import com.qy.xyyixin.entity.SuggestEntity
import com.aleyn.router.parser.DefaultParamParser
import androidx.annotation.Keep

@Keep
object `SuggestDetailActivity__LRouter$$Autowired` {
  @JvmStatic
  fun autowiredInject(target: Any) {
    if (target is SuggestDetailActivity) {
      DefaultParamParser.parseDefault<SuggestEntity>(target, "entity", SuggestEntity::class.java)?.let { it ->
        target.entity = it
      }
    }
  }
}
