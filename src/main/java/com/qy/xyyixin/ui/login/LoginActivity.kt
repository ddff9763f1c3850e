/*
 * Serves as a routed entry point. onCreate marks login as started on the application, opens the
 * phone login screen and finishes at once, so this activity shows no layout of its own. Events
 * with code 1 pass their data, turned into text, to the view model's getWxToken.
 */
package com.qy.xyyixin.ui.login

import android.os.Bundle
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.qy.xyyixin.MyApplication
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.R
import event.Keep
import com.aleyn.annotation.Route

@Keep
@Route(path = "/app/login")
class LoginActivity : BaseActivity() {

    private val userViewModel: UserViewModel by viewModels()

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApplication.setLoginStarted(true)
        AppRouter.openPhoneLogin(this)
        finish()
    }

    override fun handleEvent(event: Event) {
        super.handleEvent(event)

        if (event.code == 1) {
            // A null payload becomes an empty string, so getWxToken is still called rather than
            // skipped.
            var account = event.data?.toString() ?: ""
            userViewModel.getWxToken(
                account
            )
        }
    }

}
