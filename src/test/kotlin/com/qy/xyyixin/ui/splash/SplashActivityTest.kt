/*
 * Robolectric test of SplashActivity's consent gate. On the first launch it shows an AlertDialog
 * and starts nothing, even after three seconds. Pressing the positive button starts MainActivity
 * after the delay and finishes the splash. Consent is persisted, so a second launch in the same
 * test shows no dialog and goes straight to MainActivity.
 */
package com.qy.xyyixin.ui.splash

import android.app.AlertDialog
import android.os.Looper
import com.qy.xyyixin.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** First launch asks for consent, agreeing opens the main screen, a later launch skips the dialog. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun nextStartedAfterDelay(activity: SplashActivity): String? {
        // Advances the main looper clock three seconds so a delayed start has run before the
        // started-activity queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun firstLaunchAsksConsentThenLaterLaunchGoesStraightToMain() {
        val first = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertNull(nextStartedAfterDelay(first))

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(MainActivity::class.java.name, nextStartedAfterDelay(first))
        assertTrue(first.isFinishing)

        // Clears the recorded dialogs, so a null latest dialog proves that the second launch
        // showed none.
        ShadowDialog.reset()
        val second = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, nextStartedAfterDelay(second))
    }
}
