package app.ext

import android.content.res.Resources
import java.util.Locale

/**
 * Dimension and number formatting helpers that need no Context: the density comes from the
 * system display metrics.
 */
object DimenUtils {
    /** dp to px, rounded to the nearest pixel. */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** sp to px, rounded to the nearest pixel. */
    fun sp(value: Int): Int = (value * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()

    /** A percentage value such as 25.5f shown with two decimals: "25.50". */
    fun formatPercent(value: Float): String = String.format(Locale.US, "%.2f", value)

    /** Seconds shown as mm:ss, e.g. 125 -> "02:05". */
    fun formatTime(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

val Int.dp: Int
    get() = DimenUtils.dp(this)

val Int.sp: Int
    get() = DimenUtils.sp(this)

fun dp(value: Int): Int = DimenUtils.dp(value)
