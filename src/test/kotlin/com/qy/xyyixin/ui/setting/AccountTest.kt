/*
 * Robolectric tests that drive the account, settings, about and contact screens against
 * TestBackend after logIn, checking results through toasts, the queue of started activities and
 * UserSession. The top-level helpers read the latest toast, take the next started activity's class
 * name, and click the sure button of a ConfirmDialog found by its tag. Each test logs in with a
 * distinct phone number, so a 30-day limit reached in one test is not met again in another.
 */
package com.qy.xyyixin.ui.setting

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.dialog.ConfirmDialog
import com.qy.xyyixin.logIn
import com.qy.xyyixin.ui.MainActivity
import com.qy.xyyixin.ui.login.LoginActivity
import com.qy.xyyixin.ui.web.WebViewActivity
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.waitUntil
import config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Gives null when no toast has been shown; otherwise it gives the most recent toast, so each
 * assertion must come after the action whose toast it checks.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

/**
 * nextStartedActivity removes the intent it returns, so repeated calls give the started activities
 * in start order, then null once none are left.
 */
fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

fun confirm(activity: FragmentActivity) {
    // The first idle lets the pending fragment transaction commit so the tag lookup finds the
    // dialog; the cast throws if no ConfirmDialog is attached. The second idle runs whatever the
    // click posted.
    shadowOf(Looper.getMainLooper()).idle()
    (activity.supportFragmentManager.findFragmentByTag("ConfirmDialog") as ConfirmDialog).binding.btnSure.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Account settings, phone and nickname changes with their 30-day limits, settings, about and contact screens. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * can be clicked straight away.
     */
    private fun <T : Activity> start(cls: Class<T>): T = Robolectric.buildActivity(cls).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.tap(id: Int) {
        // Advances the main looper clock by a second and runs due tasks before clicking, so work
        // posted by the previous tap has run and taps are spaced in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(id).performClick()
    }

    @Test
    fun changePhoneWithSmsCodeThenTheSecondChangeIsRefusedWithin30Days() {
        logIn("13900000001")
        val screen = start(ChangePhoneActivity::class.java)
        assertEquals("当前手机号：13900000001", screen.findViewById<TextView>(R.id.tv_current_phone).text.toString())
        screen.type(R.id.et_phone, "13900000002")
        screen.tap(R.id.btn_send_code)
        // The code request is asynchronous, so waitUntil polls until its toast appears; the send
        // button is then disabled.
        waitUntil { toast() == "验证码已发送" }
        assertFalse(screen.findViewById<TextView>(R.id.btn_send_code).isEnabled)
        screen.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        // The code is read from the test server for the new number, and !! fails the test if none
        // was issued.
        screen.type(R.id.et_code, TestBackend.server.smsCode("13900000002")!!)
        screen.tap(R.id.btn_sure)
        waitUntil { toast() == "更换成功" }
        // A successful change opens MainActivity and ends the session.
        assertEquals(MainActivity::class.java.name, nextStarted(screen))
        assertFalse(UserSession.isLoggedIn())

        // Logs in again under the new number. The second change is refused even though no code was
        // requested and an arbitrary code is typed, and the toast is asserted with no wait, so the
        // refusal is shown during the click itself.
        logIn("13900000002")
        val again = start(ChangePhoneActivity::class.java)
        again.type(R.id.et_phone, "13900000003")
        again.type(R.id.et_code, "1234")
        again.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        again.tap(R.id.btn_sure)
        assertEquals("30天内只能修改一次", toast())
    }

    @Test
    fun nicknameChangeNeedsTextAndIsRefusedAgainWithin30Days() {
        logIn("13900000011")
        val screen = start(AccountNameActivity::class.java)
        // Whitespace-only input is treated as empty and rejected with the enter-a-nickname toast.
        screen.type(R.id.et_account_name, "  ")
        screen.tap(R.id.btn_sure)
        assertEquals("请输入昵称", toast())
        screen.type(R.id.et_account_name, "小明")
        screen.tap(R.id.btn_sure)
        // Success finishes the screen; the toast and the stored nick_name are checked only after
        // that.
        waitUntil { screen.isFinishing }
        assertEquals("修改成功", toast())
        assertEquals("小明", UserSession.getUserInfo()?.nick_name)

        // This is the same session with no new login, and the second rename is refused at once.
        val again = start(AccountNameActivity::class.java)
        again.type(R.id.et_account_name, "小红")
        again.tap(R.id.btn_sure)
        assertEquals("30天内只能修改一次", toast())
    }

    @Test
    fun deletingTheAccountAfterConfirmingLogsOutAndOpensLogin() {
        logIn("13900000021")
        val screen = start(AccountSettingActivity::class.java)
        // The delete row only asks for confirmation; deletion starts when confirm presses the
        // dialog's sure button.
        screen.tap(R.id.btn_account_delete)
        confirm(screen)
        waitUntil { !UserSession.isLoggedIn() }
        // Two activities are started, LoginActivity first and MainActivity second.
        assertEquals(LoginActivity::class.java.name, nextStarted(screen))
        assertEquals(MainActivity::class.java.name, nextStarted(screen))
    }

    @Test
    fun settingsAndAccountRowsOpenTheirScreensAboutShowsVersionContactTakesAMessage() {
        logIn("13900000031")
        val settings = start(SettingActivity::class.java)
        // The version label must start with 当前版本：V followed by a digit.
        assertTrue(settings.findViewById<TextView>(R.id.tv_version).text.matches(Regex("当前版本：V\\d.*")))
        settings.tap(R.id.btn_account_setting)
        assertEquals(AccountSettingActivity::class.java.name, nextStarted(settings))
        settings.tap(R.id.btn_about_us)
        assertEquals(AboutUsActivity::class.java.name, nextStarted(settings))
        settings.tap(R.id.btn_user_agreement)
        // The intent is read directly rather than through nextStarted because its url extra is
        // checked as well.
        val web = shadowOf(settings).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertEquals(UrlConfig.userAgreementUrl, web.getStringExtra("url"))

        val account = start(AccountSettingActivity::class.java)
        account.tap(R.id.btn_change_phone)
        assertEquals(ChangePhoneActivity::class.java.name, nextStarted(account))
        // Opening the change-phone screen also finishes the account settings screen.
        assertTrue(account.isFinishing)

        val about = start(AboutUsActivity::class.java)
        // The about screen shows exactly the same version text as settings.
        assertEquals(settings.findViewById<TextView>(R.id.tv_version).text.toString(), about.findViewById<TextView>(R.id.tv_version).text.toString())

        val contact = start(ContractUsActivity::class.java)
        contact.tap(R.id.tv_message_board)
        // The message board is a dialog fragment tagged MessageBoardDialog; the idle commits it
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val board = contact.supportFragmentManager.findFragmentByTag("MessageBoardDialog")!!.requireView()
        // An empty message is refused with a toast and the dialog stays open.
        board.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals("请输入留言内容", toast())
        board.findViewById<EditText>(R.id.et_content).setText("希望增加题目")
        // This repeats tap's one-second advance by hand, because the buttons belong to the
        // dialog's view rather than to the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        board.findViewById<View>(R.id.btn_sure).performClick()
        waitUntil { toast() == "留言成功" }
        // A successful post dismisses the dialog, which removes it from the fragment manager.
        assertNull(contact.supportFragmentManager.findFragmentByTag("MessageBoardDialog"))
    }
}
