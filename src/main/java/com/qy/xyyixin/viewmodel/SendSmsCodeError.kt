/*
 * Private UserViewModel hook that receives the ApiException from a failed SMS-code send.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException

private suspend fun UserViewModel.onSendSmsCodeError(error: ApiException) {
    // Errors are ignored.
}
