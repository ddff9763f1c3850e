package com.qy.xyyixin

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.ui.MainActivity
import com.qy.xyyixin.ui.splash.SplashActivity
import config.UrlConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host here (Robolectric; there is no device) with the backend stand-in, as a new user
 * does: the launcher SplashActivity, agree in the consent dialog, the main screen once its subjects are loaded.
 * Each screen's visible texts are printed and its picture saved under target/screens/. It checks nothing and
 * is no test: surefire runs it only when named (README, "Start").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        println("[start] server stand-in at ${TestBackend.server.baseUrl}, app.api.url = ${UrlConfig.baseUrl}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        show("consent", splash.window.decorView, dialog.window!!.decorView)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.rv_sub_subject)
        waitUntil("subjects loaded") { grid.childCount > 0 }
        show("main", main.window.decorView)
    }

    /** Prints the shown texts of [windows] and draws them, the first as the screen, the others centred and dimmed behind. */
    private fun show(name: String, vararg windows: View) {
        println("[start] screen: $name")
        windows.forEach { printTexts(it) }
        val screen = windows[0]
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { i, window ->
            if (i > 0) canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] picture: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return // hidden, or a pager's page off screen
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
