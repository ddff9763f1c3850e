// Stand-in for the maker SDK's permission checks (permission.PermissionUtil): no SDK permission gate here.
package permission

import android.content.Context

object PermissionUtil {
    fun hasPermissions(context: Context): Boolean = true

    fun isRestricted(context: Context): Boolean = true
}
