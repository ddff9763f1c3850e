/*
 * Lets the user enter a new nickname and submit it through UserViewModel, with the keyboard raised
 * shortly after the screen opens. A submission is refused if the input is blank or the last
 * recorded change is under thirty days old. A result on changeNicknameResult stores the change
 * time, updates the cached user info and closes the screen.
 */
package com.qy.xyyixin.ui.setting

import android.os.Bundle
import androidx.activity.viewModels
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.databinding.ActivityAccountNameBinding
import com.qy.xyyixin.utils.ToastUtils
import app.ext.setDebouncedClickListener
import app.ext.showKeyboard
import com.qy.xyyixin.R

class AccountNameActivity : BaseActivity() {

    private lateinit var binding: ActivityAccountNameBinding
    private val viewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        postShowKeyboard()
        setupSureButton()
        observeUserInfo()
    }

    private fun setupSureButton() {
        binding.btnSure.setDebouncedClickListener {
            submitNickName()
        }
    }

    private fun postShowKeyboard() {
        binding.etAccountName.postDelayed({
            showKeyboard(binding.etAccountName)
        }, 100L)
    }

    private fun observeUserInfo() {
        viewModel.changeNicknameResult.observe(this) { nickName ->
            StudyPrefs.changeNicknameTime = System.currentTimeMillis()
            ToastUtils.showToast(R.string.modify_success)
            // 更新本地用户信息
            val userInfo = UserSession.getUserInfo()
            // If no user is cached, the nickname is not set, but setUserInfo still receives null.
            userInfo?.nick_name = nickName
            UserSession.setUserInfo(userInfo)
            finish()
        }
    }

    fun submitNickName() {
        val nickName = binding.etAccountName.text.toString().trim()
        if (nickName.isEmpty()) {
            ToastUtils.showToast(R.string.please_input_account_name)
            return
        }
        val changeTime = StudyPrefs.changeNicknameTime
        // Zero means no change has been recorded. The window is 30 days in milliseconds,
        // 2,592,000,000. The 30L keeps the product in Long because it exceeds Int's maximum of
        // 2,147,483,647.
        if (changeTime != 0L && System.currentTimeMillis() - changeTime < 30L * 24 * 60 * 60 * 1000) {
            ToastUtils.showToast(R.string.change_time_not_up)
            return
        }
        viewModel.changeNickname(nickName)
    }


}
