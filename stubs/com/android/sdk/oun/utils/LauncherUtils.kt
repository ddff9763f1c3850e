// Stand-in for the maker SDK's launcher storage and handler (com.android.sdk.oun.utils.LauncherSP, LauncherHandler).
package com.android.sdk.oun.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.android.sdk.oun.component.HLBaseApplication

/** The launcher's persisted flags; consent to the agreement survives restarts. */
object LauncherSP {
    private const val KEY_AGREEMENT_SHOWN = "agreement_dialog_shown"
    private const val KEY_FIRST_RUN_TIME = "first_run_time"

    private val prefs: SharedPreferences
        get() = HLBaseApplication.application.getSharedPreferences("launcher_sp", Context.MODE_PRIVATE)

    var absoluteBlackState: Boolean = false
        private set

    fun setAbsoluteBlack(black: Boolean) {
        absoluteBlackState = black
    }

    fun setFirstRunTime(time: Long) {
        prefs.edit().putLong(KEY_FIRST_RUN_TIME, time).apply()
    }

    fun setAgreementDialogShown() {
        prefs.edit().putBoolean(KEY_AGREEMENT_SHOWN, true).commit()
    }

    fun isAgreementDialogShown(): Boolean = prefs.getBoolean(KEY_AGREEMENT_SHOWN, false)

    /** No remain report is ever due here. */
    fun isDateChanged(): Boolean = false

    fun recordRemainDate() {}
}

object LauncherHandler {
    fun createHandler(): Handler = Handler(Looper.getMainLooper())
}
