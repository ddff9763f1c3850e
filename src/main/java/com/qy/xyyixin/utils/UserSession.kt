/*
 * Keeps login state in MmkvStore under the keys token and UserInfoEntity. Being logged in means
 * only that the stored token is non-empty, and logout clears both entries.
 */
package com.qy.xyyixin.utils

import android.content.Context
import com.qy.xyyixin.entity.UserInfoEntity

/**
 * 登录状态管理：token 与 UserInfoEntity 的读写、清除、登录判断。
 */
object UserSession {

    fun getToken(): String = MmkvStore.getString("token", "") ?: ""

    fun setToken(value: String) {
        MmkvStore.put("token", value)
    }

    fun getUserInfo(): UserInfoEntity? =
        MmkvStore.getParcelable("UserInfoEntity", UserInfoEntity::class.java)

    fun setUserInfo(info: UserInfoEntity?) {
        MmkvStore.mmkv.encode("UserInfoEntity", info)
    }

    fun isLoggedIn(): Boolean = getToken().length > 0

    /** 未登录则跳转登录并返回 false。 */
    fun ensureLogin(context: Context): Boolean {
        val loggedIn = isLoggedIn()
        // Opening the login screen is a side effect of this check, so callers should stop their
        // action when it returns false.
        if (!loggedIn) AppRouter.openLogin(context)
        return loggedIn
    }

    /** 退出：清除 token 与用户信息。 */
    fun logout() {
        setToken("")
        setUserInfo(null)
    }
}
