/*
 * Reports a permission request's outcome as two flags, both false unless set explicitly.
 */
package com.qy.xyyixin.entity

data class PermissionGrantEntity(
    //全部权限已授予
    val isAllGranted: Boolean = false,
    //用户是否勾选不再提示
    val isNeverAskAgain: Boolean = false
)
