/*
 * Parcelable user record; only nick_name is var and can change in place, while id, avatar, token
 * and phone stay fixed.
 */
package com.qy.xyyixin.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoEntity(val id: Int? = null, val avatar: String? = null,
 var nick_name: String? = null,val token:String? = null,val phone:String?=null)
    : Parcelable {

}
