package com.qy.xyyixin.ui.news

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (and its clock) until [done] holds; network answers arrive on OkHttp threads. */
fun waitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Lets a second pass: debounced views ignore a second tap within a second. */
fun afterThrottle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** Logs in through the app's own phone login, with the code the backend sent. */
fun login(phone: String) {
    val server = TestBackend.server
    val vm = UserViewModel()
    vm.sendSmsCode(phone)
    waitUntil { server.smsCode(phone) != null }
    vm.phoneLogin(phone, server.smsCode(phone))
    waitUntil { UserSession.isLoggedIn() }
}

/** The item view at [position], after laying the list out. */
fun RecyclerView.itemAt(position: Int) = run {
    measure(0, 0); layout(0, 0, 1080, 1920)
    findViewHolderForAdapterPosition(position)!!.itemView
}
