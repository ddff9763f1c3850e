/*
 * Holds two nullable URL strings, presigned_url and relative_url, defaulting to null.
 */
package com.qy.xyyixin.entity

data class UploadUrlEntity(
    val presigned_url: String?=null,
    val relative_url: String?=null
) {
}
