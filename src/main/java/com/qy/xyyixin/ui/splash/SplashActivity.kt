/*
 * Launch screen that opens the main screen only once two conditions hold: the login check has
 * finished and a 2-second delay has passed. With a stored token the check waits for the view
 * model's refresh result; without one it finishes at once. The delay starts in onMainScreen, and
 * both completions call navigateIfReady, so whichever finishes last navigates. initViews shows the
 * agreement dialog.
 */
package com.qy.xyyixin.ui.splash

import com.qy.xyyixin.databinding.SplashBinding
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.sdk.oun.component.HLBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.widget.DiscolorationTextView
import dialog.AgreementDialog
import com.qy.xyyixin.R
import listener.AgreementListener
import config.UrlConfig

/**
 * 启动页
 */
class SplashActivity : HLBaseActivity() {
    private lateinit var binding: SplashBinding

    private val viewModel: UserViewModel by viewModels()

    /**
     * Runs on the main looper, so the delayed callback and the LiveData observer both change the
     * two flags on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var loginChecked = false
    private var delayElapsed = false

    override fun initViews(savedInstanceState: Bundle?) {
        showUserAgreement()
    }

    /**
     * 显示用户协议
     */
    private fun showUserAgreement() {
        AgreementDialog.setListener(object : AgreementListener() {
            override fun onAgree() {
                super.onAgree()
                // Consent is saved only when the user agrees.
                StudyPrefs.setAgreePrivacy(true)
            }

            override fun onUserAgreementClick() {
                AppRouter.openWeb(this@SplashActivity, UrlConfig.userAgreementUrl)
            }

            override fun onPrivacyClick() {
                AppRouter.openWeb(this@SplashActivity, UrlConfig.privacyPolicyUrl)
            }
        })
        AgreementDialog.show(
            layoutInflater.inflate(R.layout.dialog_user_agreement_new, null).run {
                val rootView = findViewById<ConstraintLayout>(R.id.root_view)
                findViewById<DiscolorationTextView>(R.id.tv_private_content).applyDiscoloration(
                    "欢迎来到${getString(R.string.app_name)}！${getString(R.string.private_content)}",
                    "《用户协议》",
                    "《隐私政策》",
                    Color.parseColor("#666666")
                )
                // The !! throws if the inflated layout has no root_view.
                rootView!!
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupStatusBar()
        observeRefreshToken()
        checkLoginState()
    }

    override fun onMainScreen() {
        handler.postDelayed({
            delayElapsed = true
            navigateIfReady()
        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delay so it cannot open the main screen after this activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    private fun checkLoginState() {
        if (UserSession.getToken().isNotEmpty()) {
            viewModel.refreshToken()
        } else {
            loginChecked = true
        }
    }

    private fun observeRefreshToken() {
        // The response is not inspected, so any result, success or failure, counts as a finished
        // login check.
        viewModel.refreshTokenResult.observe(this) { response ->
            loginChecked = true
            navigateIfReady()
        }
    }

    private fun navigateIfReady() {
        // Both flags must be set. A refresh answered at 500 ms waits for the 2000 ms delay, while
        // one answered at 3000 ms navigates at that moment.
        if (!loginChecked) return
        if (!delayElapsed) return
        AppRouter.openMain(this)
        finish()
    }

    private fun setupStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
    }

}
