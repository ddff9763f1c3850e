/*
 * Gson maps JSON keys error_code and error_message onto these fields, beside a generic data
 * payload.
 */
package com.qy.xyyixin.entity

import com.google.gson.annotations.SerializedName

class ApiResponse<T>(

    @SerializedName("error_message")
    val errorMessage: String? = null,

    @SerializedName("error_code")
    val errorCode: Int? = null,

    val data: T? = null

)
