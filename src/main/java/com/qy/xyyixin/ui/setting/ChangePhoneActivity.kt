/*
 * Lets the user replace the account phone number with a new 11-character number confirmed by a
 * 4-character SMS code. onCreate inflates the layout, shows the current number, wires the buttons
 * and subscribes to two UserViewModel results. The send button asks the view model for a code and
 * starts a 60-second countdown. The confirm button checks the agreement box, the number, the code
 * and a 30-day cooldown before calling changePhone. A successful change stores the current time in
 * StudyPrefs.changePhoneTime, which the cooldown check reads on the next attempt, and then opens
 * the main screen.
 */
package com.qy.xyyixin.ui.setting

import com.qy.xyyixin.databinding.ActivityChangePhoneBinding
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ext.setDebouncedClickListener
import app.ext.showKeyboard
import app.ext.showToast
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qy.xyyixin.R
import config.UrlConfig
import com.aleyn.annotation.Route

@Route(path = "/app/changePhone")
class ChangePhoneActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any helper runs, because every helper reads views through it.
     */
    private lateinit var binding: ActivityChangePhoneBinding
    /**
     * Created through viewModels(), so it belongs to this activity and keeps its state across
     * configuration changes.
     */
    private val viewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)

        showCurrentPhone()
        setupClickListeners()
        // Observers use this activity as lifecycle owner, so they deliver results only while it is
        // active.
        observeViewModel()
    }

    /** 显示当前手机号 */
    private fun showCurrentPhone() {
        // With no saved user info, the label shows the format string with an empty number instead
        // of failing.
        val phone = UserSession.getUserInfo()?.phone ?: ""
        binding.tvCurrentPhone.text =  getString(R.string.current_phone_stub, phone)
        // Delaying by 100 ms gives the field time to be attached and laid out before the keyboard
        // is requested.
        binding.etPhone.postDelayed({ showKeyboard(binding.etPhone) }, 100)
    }

    /** 注册所有点击事件 */
    private fun setupClickListeners() {
        binding.btnSure.setDebouncedClickListener { submitChange() }
        binding.btnSendCode.setDebouncedClickListener { validatePhoneAndSendCode() }
        binding.tvUserAgreement.setDebouncedClickListener {
            AppRouter.openWeb(this, UrlConfig.userAgreementUrl)
        }
    }

    /** 监听 ViewModel 数据变化 */
    private fun observeViewModel() {
        // Only the arrival of a value matters here; the value itself is ignored.
        viewModel.sendSmsCodeResult.observe(this) {
            showToast(R.string.send_sms_code_success)
        }
        viewModel.changePhoneResult.observe(this) {
            showToast(R.string.change_success)
            // Written only after the view model reports success; submitChange compares against
            // this timestamp.
            StudyPrefs.changePhoneTime  = System.currentTimeMillis()
            AppRouter.openMain(this)
        }
    }

    /** 校验手机号格式 */
    private fun validatePhoneAndSendCode() {
        // Trimming keeps surrounding spaces out of the length check, so " 12345678901 " counts as
        // 11 characters.
        val phone = binding.etPhone.text.trim().toString()
        when {
            phone.isEmpty() -> showToast(R.string.hint_input_phone)
            phone.length != 11 -> showToast(R.string.phone_format_incorrect)
            else -> {
                viewModel.sendSmsCode(phone)
                // The countdown starts as soon as the request is issued, not when
                // sendSmsCodeResult arrives.
                startCountDown()
            }
        }
    }

    /** 开始60秒倒计时，期间禁用发送按钮 */
    private fun startCountDown() {
        // lifecycleScope cancels the loop when the activity is destroyed, so the button is not
        // touched afterwards.
        lifecycleScope.launch {
            // Shows 60, 59 … 1 for one second each, then restores the button after about 60
            // seconds.
            for (second in 60 downTo 1) {
                binding.btnSendCode.text = getString(R.string.second, second)
                binding.btnSendCode.isEnabled = false
                delay(1000)
            }
            binding.btnSendCode.isEnabled = true
            binding.btnSendCode.text = getString(R.string.send_sms_code)
        }
    }

    /** 提交修改手机号 */
    fun submitChange() {
        // Checks run in order and stop at the first failure, so at most one toast appears:
        // agreement box, phone, code, then cooldown.
        when {
            !binding.cbAgree.isChecked -> showToast(R.string.hint_read_user_agreement)
            else -> {
                val phone = binding.etPhone.text.trim().toString()
                when {
                    phone.isEmpty() -> showToast(R.string.hint_input_phone)
                    phone.length != 11 -> showToast(R.string.phone_format_incorrect)
                    else -> {
                        val code = binding.etCode.text.trim().toString()
                        when {
                            code.isEmpty() -> showToast(R.string.hint_input_code)
                            code.length != 4 -> showToast(R.string.code_format_incorrect)
                            else -> {
                                // 检查冷却时间（一个月内只能改一次）
                                if (StudyPrefs.changePhoneTime != 0L &&
                                    System.currentTimeMillis() - StudyPrefs.changePhoneTime < 30L * 24 * 60 * 60 * 1000) {
                                    // Reached when a change has been recorded (non-zero) less than
                                    // 30 days ago. The window is 30L*24*60*60*1000 = 2,592,000,000
                                    // ms, which exceeds Int's maximum of 2,147,483,647, so the
                                    // leading 30L is needed to keep the product from overflowing.
                                    showToast(R.string.change_time_not_up)
                                } else {
                                    // The outcome comes back through the changePhoneResult
                                    // observer registered in observeViewModel.
                                    viewModel.changePhone(phone, code)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
