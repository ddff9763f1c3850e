/*
 * Requests the permissions passed in its arguments as soon as it is created. When the result comes
 * back, it reports through callback whether every permission was granted and whether the user can
 * no longer be asked. callback must be set before the result arrives, or the outcome is dropped.
 */
package com.qy.xyyixin.utils.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.qy.xyyixin.entity.PermissionGrantEntity

class PermissionsFragment : Fragment() {

  companion object {
    const val PERMISSIONS = "permissions"
    const val CODE = 42
  }

  var callback: ((PermissionGrantEntity) -> Unit)? = null
  private lateinit var permissions: Array<out String>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    retainInstance = true
    // Throws if the arguments lack a string array under PERMISSIONS.
    permissions = requireArguments().getStringArray(PERMISSIONS)!!
    requestPermissions(permissions, CODE)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (requestCode == CODE) {
      // An empty grantResults makes all() true, so isGranted is true.
      val isGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
      // Every permission in the list must return false, and granted ones also return false here.
      val isDeniedPermanently = !isGranted && permissions.all { !shouldShowRequestPermissionRationale(it) }
      callback?.invoke(PermissionGrantEntity(isGranted, isDeniedPermanently))
    }
  }

}
