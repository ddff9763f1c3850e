// Stand-in for the maker SDK's stored device id reader (deviceid.DeviceIdUtil): no id was ever issued here.
package deviceid

import android.content.Context

object DeviceIdUtil {
    fun readUdi(context: Context): String = ""
}
