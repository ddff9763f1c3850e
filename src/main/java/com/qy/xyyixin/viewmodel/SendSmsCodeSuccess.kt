package com.qy.xyyixin.viewmodel

/**
 * Hands data, which may be null, to k on getUserInfo().
 */
private suspend fun UserViewModel.onSendSmsCodeSuccess(data: Any?) {
    getUserInfo().k(data)

}
