/*
 * On a successful SMS-code send, writes the returned data into sendSmsCodeResult.
 */
package com.qy.xyyixin.viewmodel

internal suspend fun UserViewModel.onSendSmsCodeSuccess(data: Any?) {
    sendSmsCodeResult.value = data

}
