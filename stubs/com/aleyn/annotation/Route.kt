// Stand-in for LRouter's page annotation (com.aleyn.annotation.Route); kept at run time so LRouter.init can read it.
package com.aleyn.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Route(val path: String)
