/*
 * After a successful Wx login, saves the token and user to UserSession, then posts the user to
 * wxLoginResult; null data does nothing.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.utils.UserSession

internal suspend fun UserViewModel.onWxLoginSuccess(data: UserInfoEntity?) {
    data?.let {
        UserSession.apply {
            // A null token is saved as empty text rather than skipped.
            setToken(data.token?: "")
            setUserInfo(it)
        }

        wxLoginResult.value = data
    }

}
