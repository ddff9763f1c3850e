// Stand-in for the maker SDK's screen helper (screen.ScreenUtils).
package screen

import android.content.Context

object ScreenUtils {
    fun scale(context: Context): Float = context.resources.displayMetrics.density
}
