/*
 * Handles a failed token refresh by publishing null as the refresh result.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.ApiException

internal suspend fun onRefreshTokenFailed(
    viewModel: UserViewModel,
    exception: ApiException
) {
    viewModel.refreshTokenResult.value = null
}
