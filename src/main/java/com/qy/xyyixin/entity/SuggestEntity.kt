/*
 * Parcelable pair of content text and its reply, both nullable.
 */
package com.qy.xyyixin.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SuggestEntity(
    val content: String?=null,
    val reply: String?=null
):Parcelable {
}
