/*
 * Collects a phone number and SMS code, checks them locally, and hands them to UserViewModel to
 * send a code or log in. onCreate inflates the binding first and then wires up focus, click
 * listeners and LiveData observers, because each of those reads binding. Sending a code starts a
 * 60-second countdown on the send button. A login result closes the screen with a success toast.
 */
package com.qy.xyyixin.ui.login

import com.qy.xyyixin.databinding.ActivityPhoneLoginBinding
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.qy.xyyixin.utils.ToastUtils
import app.ext.setDebouncedClickListener
import app.ext.showKeyboard
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.viewmodel.UserViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qy.xyyixin.R
import config.UrlConfig
import com.aleyn.annotation.Route

@Route(path = "/app/phoneLogin")
class PhoneLoginActivity : BaseActivity() {

    private val userViewModel: UserViewModel by viewModels()

    /**
     * Assigned in onCreate before any helper touches it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityPhoneLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        focusPhoneInput()
        bindClickListeners()
        observeViewModel()
    }

    private fun focusPhoneInput() {
        // The 100 ms post defers the keyboard request until after onCreate has returned.
        binding.etPhone.postDelayed(
            {
                showKeyboard(binding.etPhone)
            },
            100L
        )
    }

    private fun bindClickListeners() {
        binding.btnLogin.setDebouncedClickListener { submitLogin() }
        binding.btnSendCode.setDebouncedClickListener { requestSmsCode() }
        binding.tvUserAgreement.setDebouncedClickListener {
            AppRouter.openWeb(this@PhoneLoginActivity, UrlConfig.userAgreementUrl)
        }
    }

    private fun observeViewModel() {
        // Only the arrival of a value triggers the toast; its content is never read.
        userViewModel.sendSmsCodeResult.observe(this) {
            ToastUtils.showToast(R.string.send_sms_code_success)
        }

        userViewModel.phoneLoginResult.observe(this) {
            finish()
            ToastUtils.showToast(R.string.login_success)
        }
    }

    /**
     * 开始倒计时
     */
    fun countDown() {
        lifecycleScope.launch {
            // The index runs 0 to 59, so the label shows 60 down to 1, one step per second. The
            // coroutine belongs to lifecycleScope and is cancelled when the activity is destroyed.
            repeat(60) {
                binding.btnSendCode.text = getString(R.string.second, (60 - it))
                binding.btnSendCode.isEnabled = false

                delay(1000)
            }

            // The button is re-enabled only after all 60 iterations complete, about one minute
            // later.
            binding.btnSendCode.isEnabled = true
            binding.btnSendCode.text = getString(R.string.send_sms_code)
        }
    }

    /**
     * 提交登录
     */
    fun submitLogin() {
        // The agreement check comes first, so no field error appears until the box is ticked.
        if (!binding.cbAgreement.isChecked) {
            ToastUtils.showToast(R.string.hint_read_user_agreement)
            return
        }

        // 验证手机号
        val phone: String =
            binding.etPhone.text
                .toString()
                .trim()

        when {
            phone.isEmpty() -> {
                ToastUtils.showToast(R.string.hint_input_phone)
                return
            }

            // Only the length is checked, so any 11 characters pass, whether or not they are
            // digits.
            phone.length != 11 -> {
                ToastUtils.showToast(R.string.phone_format_incorrect)
                return
            }
        }

        // 验证验证码
        val code: String =
            binding.etCode.text
                .toString()
                .trim()
        when {
            code.isEmpty() -> {
                ToastUtils.showToast(R.string.hint_input_code)
                return
            }

            // After trimming, the code must be exactly 4 characters, for example "1234".
            code.length != 4 -> {
                ToastUtils.showToast(
                    R.string.code_format_incorrect
                )
                return
            }
        }

        // 提交登录
        userViewModel.phoneLogin(
            phone,
            code
        )
    }

    /**
     * 获取短信验证码
     */
    fun requestSmsCode() {
        // 获取短信验证码
        val phone: String =
            binding.etPhone.text
                .toString()
                .trim()

        when {
            phone.isEmpty() -> {
                ToastUtils.showToast(R.string.hint_input_phone)
                return
            }

            phone.length != 11 -> {
                ToastUtils.showToast(R.string.phone_format_incorrect)
                return
            }
        }

        // 获取短信验证码预期获取到验证码
        userViewModel.sendSmsCode(phone)

        // The countdown starts as soon as the request is issued rather than when sendSmsCodeResult
        // emits.
        countDown()
    }

    companion object
}
