/*
 * A non-null response is published to changePhoneResult, then the session is logged out; a null
 * response is ignored.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.utils.UserSession

class ChangePhoneSuccessHandler(private val viewModel: UserViewModel) {
    suspend fun handle(response: Any?) {
        if (response != null) {
            viewModel.changePhoneResult.value = response
            UserSession.logout()
        }
    }
}
