/*
 * Parcelable resource category read by Gson: the JSON key "id" fills category_id, and
 * searchContent is transient, so Gson skips it.
 */
package com.qy.xyyixin.entity

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class ResourceTitleEntity(@SerializedName(value = "id")val category_id:Int?=null, val name: String?=null,
val isOwner:Boolean = false//是否可上传
    ,@Transient var searchContent:String?=null//本地全局搜索静态资源的搜索内容
):Parcelable{
}
