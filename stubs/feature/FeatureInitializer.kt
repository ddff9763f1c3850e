// Stand-in for the maker SDK's optional feature start-up (feature.FeatureInitializer).
package feature

import android.app.Application

object FeatureInitializer {
    fun init(application: Application) {}
}
