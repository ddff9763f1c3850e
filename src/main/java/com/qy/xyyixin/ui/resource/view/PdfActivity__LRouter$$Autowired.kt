package com.qy.xyyixin.ui.resource.view

import generated.RouteAnnotation
import inject.RouterHelper

@RouteAnnotation
object `PdfActivity__LRouter$$Autowired` {

    @JvmStatic
    fun autowiredInject(target: Any) {
        // Other targets are ignored. A missing or null value skips the setter, so the current
        // field stays as it is.
        if (target is PdfActivity) {
            (RouterHelper.getAutowiredValue(target, "url", String::class.java) as String?)?.let { target.setPdfUrl(it) }
            (RouterHelper.getAutowiredValue(target, "title", String::class.java) as String?)?.let { target.setPdfTitle(it) }
        }
    }
}
