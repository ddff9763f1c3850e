package com.qy.xyyixin.entity

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so check errorCode and data before use.
 */
class ApiResponse<T>(

    @c_2("error_message")
    val errorMessage: String? = null,

    @c_2("error_code")
    val errorCode: Int? = null,

    val data: T? = null

)
