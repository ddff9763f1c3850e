/*
 * Saves a non-null phone login result to the session, then publishes it to the view model.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.utils.UserSession

internal suspend fun onPhoneLoginLoaded(
    viewModel: UserViewModel,
    entity: UserInfoEntity?
) {
    entity?.let {
        // A null token is stored as an empty string.
        UserSession.setToken(it.token ?: "")
        UserSession.setUserInfo(it)
        viewModel.phoneLoginResult.value = it
    }
}
