package com.qy.xyyixin

import server.AppServer
import java.net.URI

/** The backend stand-in, started once on the port of the app's API setting (app.api.url, set by the build). */
object TestBackend {
    val server: AppServer by lazy {
        AppServer().also { it.start(URI(System.getProperty("app.api.url")).port) }
    }
}
