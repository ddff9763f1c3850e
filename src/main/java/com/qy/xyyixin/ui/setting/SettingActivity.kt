/*
 * Shows the app version and routes four entries through AppRouter. Account setting and about us
 * open in-app screens, and each reports an analytics event. Privacy policy and user agreement open
 * their UrlConfig addresses through AppRouter.openWeb and report nothing.
 */
package com.qy.xyyixin.ui.setting

import com.qy.xyyixin.databinding.ActivitySettingBinding
import android.os.Bundle
import app.bigdata.BigDataReporter
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.AppUtils
import com.qy.xyyixin.R
import config.UrlConfig
import com.aleyn.annotation.Route

@Route(path = "/app/setting")
class SettingActivity : BaseActivity() {

    private lateinit var binding: ActivitySettingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showVersion()
        setupListeners()
    }

    /**
     * 显示当前版本号
     */
    private fun showVersion() {
        // The version name from AppUtils is placed into the version_stub format string.
        val versionName = AppUtils.getVersionName(this)
        binding.tvVersion.text = getString(R.string.version_stub, versionName)

    }

    /**
     *  账号设置 关于我们 隐私政策 用户服务协议
     * btn_account_setting  btn_about_us btn_privacy_policy btn_user_agreement
     */
    private fun setupListeners() {
        binding.btnAccountSetting.setDebouncedClickListener {
            AppRouter.openAccountSetting(this)
            // Both tracked entries pass "zs" as the first argument and differ only in the second.
            BigDataReporter.reportEventWithParams("zs","zs")
        }
        binding.btnAboutUs.setDebouncedClickListener {
            AppRouter.openAboutUs(this)
            BigDataReporter.reportEventWithParams("zs","gw")
        }
        // These two document links send no event, unlike the entries above.
        binding.btnPrivacyPolicy.setDebouncedClickListener {
            AppRouter.openWeb(this, UrlConfig.privacyPolicyUrl)
        }

        binding.btnUserAgreement.setDebouncedClickListener {
            AppRouter.openWeb(this, UrlConfig.userAgreementUrl)
        }
    }
}
