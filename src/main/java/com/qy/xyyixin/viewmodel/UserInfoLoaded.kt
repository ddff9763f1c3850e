/*
 * Saves the loaded user into the session before publishing it to userInfo.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.utils.UserSession

internal suspend fun UserViewModel.onUserInfoLoaded(
    entity: UserInfoEntity
) {
    UserSession.setUserInfo(entity)
    userInfo.value = entity
}
