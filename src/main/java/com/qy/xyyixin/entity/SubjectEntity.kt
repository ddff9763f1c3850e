/*
 * Subject holding its SubSubjectEntity children; unlike them, it is not Parcelable.
 */
package com.qy.xyyixin.entity

data class SubjectEntity(
    val id: Int?=null,
    val name: String?=null,
    val children: List<SubSubjectEntity>?=null
) {
}
