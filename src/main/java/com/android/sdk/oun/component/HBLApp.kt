package com.android.sdk.oun.component

import ad.ServiceLocator
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import androidx.multidex.MultiDex
import app.startup.ReportBridge
import callbacks.RequestReporter
import com.android.sdk.lib.common.BaseApplication
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import com.geek.detection.DetectionEntry
import magicx.device.DeviceInfo
import magicx.device.ResultListener
import report.ReportQueue
import stats.Analytics
import util.AppLog
import util.MetaData
import util.Preloader
import com.qy.xyyixin.utils.ProcessUtils
import util.Validator

open class HBLApp: Application()
{
    /**
     * Guards onInit so it runs once per process.
     */
    private var initialized = false
    /**
     * Set only after onReady, so onReady runs at most once through reportState.
     */
    var appReady = false
    val handler = Handler(Looper.getMainLooper(), Handler.Callback { handleMessage(it) })

    override fun attachBaseContext(base: Context)
    {
        super.attachBaseContext(base)
        // Hook runs before logging, MultiDex or device setup.
        initContext(base)

        AppLog.init(this)
        // Must run here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this)
        AppLog.log("Device Utils appId:" + InformationCenter.appId)
        DeviceInfo.setEnabled(true)
        // Device detection runs only when ReportQueue is enabled. Otherwise the flag is stored as
        // false.
        LauncherSP.setAbsoluteBlack(if (ReportQueue.isEnabled()) DetectionEntry.detectDevice() else false)
        DeviceInfo.init(this, MetaData.getString("DEFAULT_QID"), InformationCenter.appId, LoginCallback(), InitCallback(), ResultCallback())
        // Only the main process flushes this report. The calls below run in every process.
        if (isMainProcess())
            ReportBridge.flushReport()
        ReportBridge.initSessionReport()
        ReportBridge.flushOldQueue()
        Preloader.preload()
        BaseApplication.init(this)
    }

    class ResultCallback: ResultListener
    {
        override fun onResult(code: Int, value: String?)
        {
            // Only code 0 forwards the value, which may be null. Any other code is dropped.
            if (code == 0)
                ServiceLocator.getReceiver()?.receive(value)
        }
    }

    fun initContext(context: Context)
    {
    }

    companion object
    {

        fun setDebugMode(enabled: Boolean)
        {
            applyDebugMode(enabled)
        }

        private fun applyDebugMode(enabled: Boolean)
        {
        }

        fun isMainProcess(): Boolean
        {
            return InformationCenter.isMainProcess()
        }

        // message.what is the code passed to RequestReporter's report callback. Returning false
        // lets Handler's own handleMessage run too.
        private fun handleMessage(message: Message): Boolean
        {
            if (message.what == 0)
                EventCenter.addListener(RequestReporter)
            AppLog.log("------handler 首次网络请求完成后 进行一次初始化 ----本地 packageStatus---" + LauncherSP.absoluteBlackState)
            // Needs HLBaseApplication.attachBaseContext to have run, or the lateinit instance
            // throws.
            HLBaseApplication.instance.reportState()
            return false
        }
    }

    open fun onInit()
    {
    }

    fun ensureInit()
    {
        if (initialized)
            return
        // The flag is set after onInit, so an exception in onInit leaves it false and a later call
        // retries.
        onInit()
        initialized = true
    }

    fun initAd(enabled: Boolean)
    {
        AppLog.log("initAd:" + InformationCenter.isAdEnabled() + InformationCenter.getChannel())
        ServiceLocator.init(enabled)
    }

    fun reportState()
    {
        // The status is sent on every call, before the readiness checks below. Environment
        // detection runs only with reporting on, ads not yet initialized and a non-empty tag.
        Analytics.reportStatus(!Validator.isValid(InformationCenter.getUserToken()), !InformationCenter.isAdEnabled(), !if (ReportQueue.isEnabled() && !ServiceLocator.isInitialized() && !AppLog.isEmpty(ReportQueue.getTag())) DetectionEntry.detectEnvironment() else false, InformationCenter.getChannel(), InformationCenter.getUserType(), ReportQueue.getState())
        if (!InformationCenter.isReady())
            return
        if (appReady)
            return
        onReady()
        appReady = true
    }

    open fun onReady()
    {
    }

    override fun onCreate()
    {
        super.onCreate()
        // From API 28, processes must not share a WebView data directory. The suffix must be set
        // before any WebView is used in the process.
        if (Build.VERSION.SDK_INT >= 28 && !InformationCenter.isMainProcess())
            WebView.setDataDirectorySuffix(ProcessUtils.getProcessName(android.os.Process.myPid()))
        ensureInit()
        if (InformationCenter.isMainProcess())
        {
            initAd(true)
            RequestReporter.addReportCallback(object: RequestReporter.ReportCallback
            {
                override fun onReport(code: Int)
                {
                    // Posts to the main looper, so handleMessage runs on the main thread.
                    handler.sendEmptyMessage(code)
                }
            })
        }
    }
}
