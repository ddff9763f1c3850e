package com.android.sdk.oun.component

import android.app.Application
import android.content.Context
import app.startup.DeviceBootstrap
import app.startup.ReportBridge
import callbacks.ActivityCallbacks
import callbacks.EventHandler
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.events.TimeTickEventDriver
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.manager.CCJob
import com.android.sdk.oun.utils.LauncherHandler
import com.android.sdk.oun.utils.LauncherSP
import feature.FeatureInitializer
import permission.PermissionUtil
import report.ReportQueue
import stats.Analytics
import stats.FeatureSwitch

open class HLBaseApplication: HBLApp()
{
    companion object
    {
        // Both are set before super.attachBaseContext, so the parent startup code can reach them.
        lateinit var instance: HLBaseApplication
        lateinit var application: Application

        private fun recordFirstLaunch()
        {
            // Runs 10000 ms after onInit. If the launch activity has already recorded a launch
            // (type 0), this does nothing. Otherwise it records type 1.
            if (!InformationCenter.isLaunchRecorded())
            {
                InformationCenter.setLaunchType(1)
                InformationCenter.setLaunchRecorded(true)
            }
        }

        private fun runDeferredTask()
        {
            ReportBridge.flushEventTwo()
        }
    }

    override fun attachBaseContext(base: Context)
    {
        instance = this
        application = this
        super.attachBaseContext(base)
    }

    open fun onPostInit()
    {
    }

    fun postDeferred()
    {
        LauncherHandler.createHandler().post { runDeferredTask() }
    }

    open fun onAfterReady()
    {
    }

    override fun onCreate()
    {
        super.onCreate()
        // Overwritten on every process start, in every process.
        LauncherSP.setFirstRunTime(System.currentTimeMillis())
        CCJob.sendUpdate(true)
    }

    override fun onInit()
    {
        // Runs in every process. The rest of setup is main-process only, except onPostInit.
        ReportBridge.flushEventOne()
        if (isMainProcess())
        {
            ReportQueue.init()
            registerActivityLifecycleCallbacks(ActivityCallbacks)
            TimeTickEventDriver.register(this)
            EventCenter.addListener(EventHandler)
            Analytics.init(InformationCenter.getDeviceId(), !InformationCenter.isDebug())
            DeviceBootstrap.initReMain()
            // A UDI is created only when permissions are missing.
            if (!PermissionUtil.hasPermissions(this))
                DeviceBootstrap.createUdiIfNeeded()
            DeviceBootstrap.reportStartup()
            LauncherHandler.createHandler().postDelayed({ recordFirstLaunch() }, 10000L)
            if (FeatureSwitch.isEnabled())
                FeatureInitializer.init(this)
        }
        onPostInit()
    }

    override fun onReady()
    {
        // Sets appReady itself so the deferred task posts once. onAfterReady runs on every call.
        if (!appReady)
        {
            appReady = true
            postDeferred()
        }
        onAfterReady()
    }
}
