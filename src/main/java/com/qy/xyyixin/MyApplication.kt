package com.qy.xyyixin

import android.app.Application
import android.content.Context
import com.aleyn.router.LRouter
import com.android.sdk.oun.component.HLBaseApplication
import com.qy.xyyixin.utils.LoginInterceptor
import com.qy.xyyixin.utils.MmkvStore
import com.qy.xyyixin.utils.WxApiHolder

class MyApplication : HLBaseApplication() {
    companion object {
        @get:JvmName("instanceRef")
        lateinit var instance: MyApplication

        val appContext: Context
            get() = instance

        /** True until a code-400 reply logs the user out once; a new login re-arms it. */
        var isLogin = true

        fun setLoginStarted(started: Boolean) {
            isLogin = started
        }

        fun getInstance(): MyApplication = instance

        fun getApplication(): Application = instance
    }

    override fun onCreate() {
        instance = this
        // MMKV must be ready before the first MmkvStore use (the splash reads the login token).
        MmkvStore.initialize(this)
        super.onCreate()
        WxApiHolder.registerWxApi()
        LRouter.init(this)
        LRouter.addInterceptor(1, LoginInterceptor())
    }
}
