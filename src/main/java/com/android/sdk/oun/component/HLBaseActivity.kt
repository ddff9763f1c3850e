package com.android.sdk.oun.component

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.startup.DeviceBootstrap
import com.android.sdk.oun.events.EventCenter
import com.android.sdk.oun.impl.PrivacyPolicyImpl
import com.android.sdk.oun.infomation.InformationCenter
import com.android.sdk.oun.utils.LauncherSP
import app.launch.PushInitializer
import privacy.PrivacyListener
import stats.Analytics
import util.ActivityHelper
import util.AppLog

abstract class HLBaseActivity: AppCompatActivity()
{
    abstract fun initViews(savedInstanceState: Bundle?)
    abstract fun onMainScreen()

    // Other callbacks keep the interface's default behaviour.
    private val lifecycleListener = object : PrivacyListener
    {
        override fun onClosed()
        {
            // Closing opens the main screen without recording consent, so the dialog shows again
            // next launch.
            proceedToMain()
        }

        // Only a resumed result records consent. Otherwise the activity stays put.
        override fun onAgreementResult(resumed: Boolean)
        {
            if (resumed)
            {
                LauncherSP.setAgreementDialogShown()
                Analytics.onAgreementAccepted()
                proceedToMain()
            }
        }
    }

    fun showPrivacyPolicy()
    {
        try
        {
            PrivacyPolicyImpl().show(this)
        }
        catch (t: Throwable)
        {
            AppLog.logError(t)
        }
    }

    fun proceedToMain()
    {
        openMainScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        HBLApp.setDebugMode(true)
        initViews(savedInstanceState)
        PushInitializer.setCrashLevel(PushInitializer.getCodeTwo())
        ActivityHelper.attach(this)
        InformationCenter.setLaunchType(0)
        InformationCenter.setLaunchRecorded(true)
        DeviceBootstrap.syncDevice()
        DeviceBootstrap.activateOnce()
        AppLog.log("is need to show dialog:" + !LauncherSP.isAgreementDialogShown())
        if (!LauncherSP.isAgreementDialogShown())
        {
            // Registered only while consent is pending and removed in onDestroy.
            EventCenter.addListener(lifecycleListener)
            // Raises the crash level while the dialog is pending. The default is set in onCreate.
            PushInitializer.setCrashLevel(PushInitializer.getCodeThree())
            showPrivacyPolicy()
        }
        else
        {
            if (LauncherSP.isAgreementDialogShown())
                Analytics.onAgreementShownBefore()
            proceedToMain()
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        EventCenter.removeListener(lifecycleListener)
    }

    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean
    {
        // Consumes HOME and BACK. All other keys reach the default handling.
        if (keyCode == android.view.KeyEvent.KEYCODE_HOME || keyCode == android.view.KeyEvent.KEYCODE_BACK)
            return true
        return super.onKeyDown(keyCode, event)
    }

    fun openMainScreen()
    {
        Analytics.onEnterMain()
        onMainScreen()
    }
}
