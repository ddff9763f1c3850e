/*
 * Checks phone login end to end against the test backend. LoginActivity only forwards to
 * PhoneLoginActivity and finishes, and the phone screen is then built from that forwarded intent.
 * The tests fill fields, read outcomes from the latest toast, and use server.smsCode to read back
 * the code the backend issued for a number. Login taps are debounced for a second, so login()
 * advances the main looper before clicking and drains it afterwards. Sending a code disables its
 * button for a 60-second countdown.
 */
package com.qy.xyyixin.ui.login

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.qy.xyyixin.R
import com.qy.xyyixin.waitUntil
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.ui.web.WebViewActivity
import com.qy.xyyixin.utils.UserSession
import config.UrlConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Phone login with an SMS code, its field checks, the server's refusal and the agreement link. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {

    /**
     * The same backend the app calls. smsCode reads the code it holds for a number, and returns
     * null once login has used that code.
     */
    private val server = TestBackend.server
    private val looper get() = shadowOf(Looper.getMainLooper())
    /** Opened as the app opens it: /app/login forwards to phone login and closes. */
    private val activity by lazy {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The forwarding intent is reused to build the phone screen, so whatever LoginActivity
        // puts in it reaches that screen.
        val next = shadowOf(login).nextStartedActivity
        assertEquals(PhoneLoginActivity::class.java.name, next.component?.className)
        assertTrue(login.isFinishing)
        Robolectric.buildActivity(PhoneLoginActivity::class.java, next).setup().get()
    }
    /**
     * These getters read from the lazy activity, so the first field a test touches is what builds
     * the screen.
     */
    private val phone get() = activity.findViewById<EditText>(R.id.et_phone)
    private val code get() = activity.findViewById<EditText>(R.id.et_code)
    private val send get() = activity.findViewById<Button>(R.id.btn_send_code)
    private val agree get() = activity.findViewById<CheckBox>(R.id.cb_agreement)

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Clicks login after the 1 s debounce of the previous click has passed. */
    private fun login() {
        looper.idleFor(Duration.ofSeconds(1))
        activity.findViewById<Button>(R.id.btn_login).performClick()
        looper.idle()
    }

    @Test
    fun smsCodeCountsDownThenLoginStoresSessionAndCloses() {
        phone.setText("13800000301")
        send.performClick()
        // The button is disabled and shows the 60-second countdown at once, before the sent toast
        // is awaited.
        assertFalse(send.isEnabled)
        assertEquals("60s后重新获取", send.text.toString())
        waitUntil { toast() == "验证码已发送" }
        // 62 s of looper time outlasts the 60 s countdown, after which the button text and enabled
        // state come back.
        looper.idleFor(Duration.ofSeconds(62))
        assertTrue(send.isEnabled)
        assertEquals("获取验证码", send.text.toString())

        // Uses the code the server actually issued, so the test does not depend on how codes are
        // made.
        code.setText(server.smsCode("13800000301"))
        agree.isChecked = true
        login()
        waitUntil { activity.isFinishing }
        assertEquals("登录成功", toast())
        assertTrue(UserSession.isLoggedIn())
        assertEquals("13800000301", UserSession.getUserInfo()?.phone)
        // A successful login uses up the code on the server.
        assertNull(server.smsCode("13800000301"))
    }

    @Test
    fun fieldChecksStopTheRequest() {
        // A ten-digit number fails the format check, so no countdown starts and the button stays
        // enabled.
        phone.setText("1380000030")
        send.performClick()
        assertEquals("手机号格式不正确", toast())
        assertTrue(send.isEnabled)

        phone.setText("13800000302")
        code.setText("1234")
        // Checks come in a fixed order: agreement, empty phone, empty code, then code format. Each
        // following step fixes only what the previous message named.
        login()
        assertEquals("请先阅读并同意用户协议", toast())
        agree.isChecked = true
        // A phone of only a space gets the empty-phone message, not the format one.
        phone.setText(" ")
        login()
        assertEquals("请输入手机号", toast())
        phone.setText("13800000302")
        code.setText("")
        login()
        assertEquals("请输入验证码", toast())
        code.setText("123")
        login()
        assertEquals("验证码格式不正确", toast())
        assertFalse(activity.isFinishing)
        assertFalse(UserSession.isLoggedIn())
    }

    @Test
    fun wrongCodeShowsServerErrorAndStays() {
        phone.setText("13800000303")
        send.performClick()
        waitUntil { toast() == "验证码已发送" }
        val sent = server.smsCode("13800000303")!!
        // Chooses a code that is certain to differ from the one issued.
        code.setText(if (sent == "0000") "1111" else "0000")
        agree.isChecked = true
        login()
        waitUntil { toast() == "验证码错误或已过期" }
        assertFalse(activity.isFinishing)
        assertFalse(UserSession.isLoggedIn())
        // A refused attempt leaves the issued code in place on the server.
        assertEquals(sent, server.smsCode("13800000303"))
    }

    @Test
    fun agreementLinkOpensWebPage() {
        activity.findViewById<TextView>(R.id.tv_user_agreement).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        // The agreement link opens WebViewActivity with the configured agreement url under the url
        // extra.
        assertEquals(UrlConfig.userAgreementUrl, next.getStringExtra("url"))
    }
}
