package com.qy.xyyixin

import server.AppServer
import java.net.URI

/** The backend stand-in, started once on the port of the app's API setting (app.api.url, set by the build). */
object TestBackend {
    val server: AppServer by lazy {
        AppServer().also { it.start(URI(System.getProperty("app.api.url")).port) }
    }

    /** Runs [block] with the stand-in stopped, as when the network drops, then starts it again on its port. */
    fun offline(block: () -> Unit) {
        val port = URI(server.baseUrl).port
        server.stop()
        try { block() } finally { server.start(port) }
    }
}
