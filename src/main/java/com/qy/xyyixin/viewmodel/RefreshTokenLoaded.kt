/*
 * Stores a refreshed token only when it is non-empty, then publishes the entity in every case,
 * even null.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.RefreshTokenEntity
import com.qy.xyyixin.utils.UserSession

internal suspend fun onRefreshTokenLoaded(
    viewModel: UserViewModel,
    entity: RefreshTokenEntity?
) {
    entity?.let {
        // A null or empty token leaves the session token untouched.
        if (!it.token.isNullOrEmpty()) {
            UserSession.setToken(it.token)
        }
    }
    viewModel.refreshTokenResult.value = entity
}
