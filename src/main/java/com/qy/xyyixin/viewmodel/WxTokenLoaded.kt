/*
 * Passes a non-null Wx token's access_token and openid on to wxLogin; a null entity is ignored.
 */
package com.qy.xyyixin.viewmodel

import com.qy.xyyixin.entity.WxTokenEntity

internal suspend fun onWxTokenLoaded(
    viewModel: UserViewModel,
    entity: WxTokenEntity?
) {
    entity?.let { viewModel.wxLogin(it.access_token, it.openid) }
}
