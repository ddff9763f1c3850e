// Stand-in for LRouter's navigator and its builder (com.aleyn.router.core.Navigator).
package com.aleyn.router.core

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import com.aleyn.router.LRouter

class Navigator internal constructor(
    val path: String?,
    val bundle: Bundle,
    val intent: Intent?,
    val activityLauncher: ActivityResultLauncher<Intent>?,
) {

    fun newBuilder(): Builder = Builder(path, intent).also {
        it.bundle.putAll(bundle)
        it.launcher = activityLauncher
    }

    fun navigation(context: Context? = null, callback: NavCallback? = null) {
        LRouter.navigate(this, context, callback)
    }

    class Builder(private var url: String?, private val intent: Intent? = null) {
        internal val bundle = Bundle()
        internal var launcher: ActivityResultLauncher<Intent>? = null

        fun withString(key: String, value: String?): Builder = apply { bundle.putString(key, value) }

        fun withParcelable(key: String, value: Parcelable?): Builder = apply { bundle.putParcelable(key, value) }

        fun withInt(key: String, value: Int): Builder = apply { bundle.putInt(key, value) }

        fun withBoolean(key: String, value: Boolean): Builder = apply { bundle.putBoolean(key, value) }

        fun withActivityLaunch(activityLauncher: ActivityResultLauncher<Intent>): Builder = apply { launcher = activityLauncher }

        fun replaceUrl(newUrl: String): Builder = apply { url = newUrl }

        fun build(): Navigator = Navigator(url, Bundle(bundle), intent, launcher)

        fun navigation(context: Context? = null, callback: NavCallback? = null) {
            build().navigation(context, callback)
        }
    }
}
