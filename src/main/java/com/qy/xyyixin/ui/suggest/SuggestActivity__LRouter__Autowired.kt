package com.qy.xyyixin.ui.suggest

import lrouter.RouterHelper
import routing.RouteAnnotation

@RouteAnnotation
object `SuggestActivity__LRouter$$Autowired` {
  @JvmStatic
  fun autowiredInject(target: Any) {
    if (target is SuggestActivity) {
      // Overwrites isPublish only when the route carries the parameter; otherwise it keeps false.
      RouterHelper.getParam<Boolean>(target, "isPublish", Boolean::class.java)?.let { it ->
        target.isPublish = it
      }
    }
  }
}
