/*
 * Parcelable sub-subject; every field is nullable with a null default, so it can be built with no
 * arguments.
 */
package com.qy.xyyixin.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubSubjectEntity(val id: Int?=null,
val name: String?=null, val parent_id: Int?=null, val url: String?=null):Parcelable{}
