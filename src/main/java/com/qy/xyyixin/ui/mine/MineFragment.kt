/*
 * Shows the personal-center screen, switching between a logged-in view (avatar, nickname, logout
 * button) and a logged-out view (default avatar, login prompt). loadData wires the click handlers
 * and subscribes to the view model's user info. onResume redraws from UserSession and, when logged
 * in, asks for fresh info, whose arrival redraws again. All drawing goes through updateUserUi,
 * which reads UserSession rather than the observed value.
 */
package com.qy.xyyixin.ui.mine

import app.bigdata.BigDataReporter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.dialog.ConfirmDialog
import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import config.UrlConfig
import com.qy.xyyixin.databinding.MineBinding
import app.ext.hide
import app.ext.setDebouncedClickListener
import app.ext.show
import com.qy.xyyixin.R

/**
 * 个人中心 Fragment
 */
class MineFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so anything touching the views must run after it; as a lateinit
     * field, reading it earlier throws.
     */
    private lateinit var binding: MineBinding

    /**
     * Created lazily on first access and scoped to this fragment.
     */
    private val viewModel by viewModels<UserViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        binding = MineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun loadData() {
        setupViews()
        setupClickListeners()
        observeUserInfo()
    }

    private fun setupViews() {
    }

    private fun observeUserInfo() {
        // The fragment itself is the lifecycle owner, so callbacks stop once the fragment is
        // destroyed.
        viewModel.userInfo.observe(this) { userInfo ->
            onUserInfoChanged(userInfo)
        }
    }

    /**
     * The emitted value is ignored. The screen is rebuilt from UserSession, so new info appears
     * only once the session holds it.
     */
    private fun onUserInfoChanged(userInfo: UserInfoEntity?) {
        updateUserUi()
    }

    private fun setupClickListeners() {
        binding.layoutLogin.setDebouncedClickListener { onLoginClick(it) }
        binding.btnSetting.setDebouncedClickListener { onSettingClick(it) }
        binding.btnAboutUs.setDebouncedClickListener { onAboutUsClick(it) }
        binding.btnPrivacyPolicy.setDebouncedClickListener { onPrivacyPolicyClick(it) }
        binding.btnUserAgreement.setDebouncedClickListener { onUserAgreementClick(it) }
        binding.btnLogout.setDebouncedClickListener { onLogoutClick(it) }
    }

    private fun onLoginClick(v : View) {
        // Tapping the header while logged in does nothing.
        if (!UserSession.isLoggedIn()) {
            AppRouter.openLogin(requireContext())
        }
    }

    private fun onSettingClick(v : View) {
        AppRouter.openAccountSetting(requireContext())
    }

    private fun onAboutUsClick(v : View) {
        AppRouter.openAboutUs(requireContext())
    }

    private fun onPrivacyPolicyClick(v : View) {
        AppRouter.openWeb(requireContext(), UrlConfig.privacyPolicyUrl)
    }

    private fun onUserAgreementClick(v : View) {
        AppRouter.openWeb(requireContext(), UrlConfig.userAgreementUrl)
    }

    private fun onLogoutClick(v : View) {
        // The event is reported as soon as logout is tapped, before the user answers the dialog,
        // so a cancel is counted too.
        BigDataReporter.reportEventWithParams(
            "wd",
            "td",
        )
        ConfirmDialog.show(
            requireActivity(),
            title = getString(R.string.tip_title_logout),
            onSure = { confirmLogout() }
        )
    }

    /**
     * Runs only from the dialog's confirm callback. It redraws right away so the logged-out state
     * shows without waiting for onResume.
     */
    private fun confirmLogout() {
        UserSession.logout()
        updateUserUi()
    }

    override fun onResume() {
        super.onResume()
        updateUserUi()
        // 仅在已登录时刷新用户信息
        if (UserSession.isLoggedIn()) {
            // Only a logged-in session refreshes from the server; the result comes back through
            // the userInfo observer, which redraws the UI again.
            viewModel.fetchUserInfo()
        }
    }

    fun updateUserUi() {
        val loggedIn = UserSession.isLoggedIn()
        if (loggedIn) {
            // 已登录：显示用户信息
            Glide.with(this)
                .load(UserSession.getUserInfo()?.avatar)
                .placeholder(R.drawable.ic_head)
                .error(R.drawable.ic_head)
                .transform(CircleCrop(), CenterCrop())
                .into(binding.ivAvatar)
            // If the session has no user info, the nickname text becomes empty.
            binding.tvNickname.text = UserSession.getUserInfo()?.nick_name
            binding.btnLogout.show()
        } else {
            // 未登录：显示默认头像与文案，隐藏退出按钮
            binding.ivAvatar.setImageResource(R.drawable.ic_head)
            binding.tvNickname.setText(R.string.please_login)
            binding.btnLogout.hide()
        }
    }
}
