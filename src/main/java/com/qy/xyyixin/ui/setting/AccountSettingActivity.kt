/*
 * Offers two account actions: changing the phone number and deleting the account. Each tap reports
 * an analytics event. Deletion first goes through a confirmation dialog, and only then is
 * UserViewModel.accountDelete called. When the view model posts a delete result, the local session
 * is logged out and the app routes to the main screen, then opens login once that navigation
 * arrives.
 */
package com.qy.xyyixin.ui.setting

import android.os.Bundle
import androidx.activity.viewModels
import app.bigdata.BigDataReporter
import com.aleyn.router.LRouter
import com.aleyn.router.util.navArrival
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.ConfirmDialog
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.databinding.ActivityAccountSettingBinding
import app.ext.setDebouncedClickListener
import com.aleyn.annotation.Route
import com.qy.xyyixin.R

@Route(path = "/app/accountSetting")
class AccountSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityAccountSettingBinding
    private val viewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        setupClickListeners()
        observeLogoutState()
    }

    private fun initData() {
    }

    private fun setupClickListeners() {
        binding.btnChangePhone.setDebouncedClickListener {
            AppRouter.openChangePhone(this)
            BigDataReporter.reportEventWithParams("zs", "sg")
            // This screen closes right after launching the change-phone screen, so it is no longer
            // kept open.
            finish()
        }

        binding.btnAccountDelete.setDebouncedClickListener {
            BigDataReporter.reportEventWithParams("zs", "zz")
            ConfirmDialog.show(
                this,
                getString(R.string.tip_title_log_off),
                getString(R.string.tip_content_log_off),
                onSure = { viewModel.accountDelete() }
            )
        }
    }

    private fun observeLogoutState() {
        viewModel.accountDeleteResult.observe(this) {
            UserSession.logout()
            // Login is opened from the arrival callback, after the main route has been reached.
            LRouter.build("/app/main").navArrival {
                AppRouter.openLogin(this@AccountSettingActivity)
            }
        }
    }
}
