// Stand-in for the maker SDK's start-up task base (startup.Initializer).
package startup

import android.content.Context
import com.android.sdk.oun.component.HLBaseApplication

abstract class Initializer {
    open fun priority(): Int = 0

    open fun shouldInit(): Boolean = true

    abstract fun initialize()

    fun appContext(): Context = HLBaseApplication.application

    /** Runs initialize() when shouldInit() allows it. */
    fun startInit() {
        if (shouldInit()) initialize()
    }
}
