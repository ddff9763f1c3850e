package app.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeFormatUtils {
    /** Epoch milliseconds shown as local date and time, e.g. "2024-05-01 09:30". */
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}
