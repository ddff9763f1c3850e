package com.qy.xyyixin.ui.exercise

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.TestBank
import com.qy.xyyixin.logIn
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.waitUntil
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Shared steps of the practice, wrong-question and exam tests; closes what a test opened. */
abstract class PracticeKit {
    private val open = ArrayList<ActivityController<*>>()

    fun <T : Any> await(get: () -> T?): T {
        var v: T? = null
        waitUntil { v = get(); v != null }
        return v!!
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).also { open += it }.setup()

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T = launch(cls, intent).get()

    /** Destroys what the test opened, so none of it still listens on the event bus. */
    @After
    fun closeAll() {
        open.forEach { runCatching { it.close() } }
        open.clear()
    }

    fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    fun api(path: String, body: String, token: String? = null): JsonObject {
        val c = URL(TestBackend.server.baseUrl + path).openConnection() as HttpURLConnection
        c.doOutput = true
        token?.let { c.setRequestProperty("token", it) }
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** A new user logged in as the phone-login screen leaves it (token in UserSession), with the bank of sub-subject 101. */
    fun loginWithBank(phone: String): String {
        logIn(phone)
        val token = UserSession.getToken()
        TestBank.install()
        return token
    }

    /** The exercise on page [pos], once its question (and options) show, and resumed when it is the current page. */
    fun page(activity: ExerciseActivity, pos: Int): BaseExerciseFragment = await {
        val stub = activity.supportFragmentManager.findFragmentByTag("f$pos")?.takeIf { it.isAdded }
        (stub?.childFragmentManager?.findFragmentById(R.id.container_exercise) as? BaseExerciseFragment)?.takeIf {
            (it.isResumed || pos != activity.currentIndex) &&
                (it.view?.findViewById<RecyclerView>(R.id.recycler_view)?.let { list -> list.childCount > 0 } ?: (it.view != null))
        }
    }

    fun clickOption(page: BaseExerciseFragment, letter: Char) = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        .findViewHolderForAdapterPosition(letter - 'A')!!.itemView.performClick()

    /** Clicks [id] once the clock has moved past the app's 1 s click throttle. */
    fun click(activity: Activity, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        activity.findViewById<View>(id).performClick()
    }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()

    fun text(activity: Activity, id: Int): String = text(activity.window.decorView, id)

    fun shown(page: BaseExerciseFragment, id: Int) = page.requireView().findViewById<View>(id).visibility == View.VISIBLE
}
