/*
 * Walks the mine tab of MainActivity from logged out to logged in and back. tap() waits out the
 * one-second click debounce, clicks, and returns the class name of the activity started next, or
 * null if none was started. Logging in happens outside the screen through logIn, so the activity
 * is paused and resumed before the tab shows the user. Logging out goes through a confirmation
 * that confirm answers.
 */
package com.qy.xyyixin.ui.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.logIn
import com.qy.xyyixin.ui.MainActivity
import com.qy.xyyixin.ui.login.LoginActivity
import com.qy.xyyixin.ui.setting.AboutUsActivity
import com.qy.xyyixin.ui.setting.AccountSettingActivity
import com.qy.xyyixin.ui.setting.confirm
import com.qy.xyyixin.ui.setting.nextStarted
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.waitUntil
import config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The mine tab shows "please log in" or the user, opens its links, and logs out after confirming. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun mineShowsTheUserOpensItsLinksAndLogsOutAfterConfirming() {
        TestBackend.server
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<View>(R.id.tab_mine).performClick()
        // The tab's fragment is looked up after the tab click, and exactly one MineFragment must
        // be attached.
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        fun view(id: Int): View = mine.requireView().findViewById(id)
        fun tap(id: Int): String? {
            // Advances one second of looper time so the debounced views accept the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            view(id).performClick()
            return nextStarted(main)
        }
        fun nickname() = (view(R.id.tv_nickname) as TextView).text.toString()

        assertEquals("请登录", nickname())
        assertEquals(View.GONE, view(R.id.btn_logout).visibility)
        assertEquals(LoginActivity::class.java.name, tap(R.id.layout_login))
        // While logged out, settings also leads to login.
        assertEquals(LoginActivity::class.java.name, tap(R.id.btn_setting))
        assertEquals(AboutUsActivity::class.java.name, tap(R.id.btn_about_us))
        // These rows are checked by the url extra on the popped intent, so they are clicked
        // without tap().
        view(R.id.btn_privacy_policy).performClick()
        assertEquals(UrlConfig.privacyPolicyUrl, shadowOf(main).nextStartedActivity.getStringExtra("url"))
        view(R.id.btn_user_agreement).performClick()
        assertEquals(UrlConfig.userAgreementUrl, shadowOf(main).nextStartedActivity.getStringExtra("url"))

        logIn("13700000001")
        // Pause and resume make the tab show the session that logIn set up behind it.
        controller.pause().resume()
        // Here the shown nickname carries the last four digits of the logged-in number.
        waitUntil { nickname() == "用户0001" }
        assertEquals(View.VISIBLE, view(R.id.btn_logout).visibility)
        assertEquals(AccountSettingActivity::class.java.name, tap(R.id.btn_setting))
        // Once logged in, the header row starts nothing.
        assertEquals(null, tap(R.id.layout_login))

        tap(R.id.btn_logout)
        // Only after the dialog is confirmed does the tab return to the logged-out state and the
        // session clear.
        confirm(main)
        assertEquals("请登录", nickname())
        assertEquals(View.GONE, view(R.id.btn_logout).visibility)
        assertNull(UserSession.getUserInfo())
    }
}
