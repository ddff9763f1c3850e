/*
 * Copies the router parameters url and title into a PdfActivity through its setters, skipping null
 * results and ignoring targets of other types.
 */
package com.qy.xyyixin.ui.resource.view

import androidx.annotation.Keep
import com.aleyn.router.parser.DefaultParamParser

@Keep
object `PdfActivity__LRouter$$Autowired` {

    @JvmStatic
    fun autowiredInject(target: Any) {
        if (target is PdfActivity) {
            (DefaultParamParser.parseDefault(target, "url", String::class.java) as String?)?.let { target.setPdfUrl(it) }
            (DefaultParamParser.parseDefault(target, "title", String::class.java) as String?)?.let { target.setPdfTitle(it) }
        }
    }
}
