// Stand-in for the maker SDK's common base classes (com.android.sdk.lib.common.BaseActivity, BaseApplication).
package com.android.sdk.lib.common

import android.app.Application

open class BaseActivity : android.app.Activity()

object BaseApplication {
    fun init(application: Application) {}
}
