package com.qy.xyyixin.utils

import com.aleyn.router.core.LRouterInterceptor
import com.aleyn.router.core.e_2

class LoginInterceptor : LRouterInterceptor {

    private val protectedPaths = setOf(
        "/app/chapter",
        "/app/exercise",
        "/app/setting",
        "/app/accountSetting",
        "/app/examType",
        "/app/wrongQuestionCollect",
        "/app/suggestion",
        "/app/share"
    )

    override fun intercept(navigator: e_2): e_2 {
        // Only when no user is logged in and j() matches a protected path is the navigator rebuilt
        // with "/app/login".
        if (!UserSession.isLoggedIn() && navigator.j() in protectedPaths) {
            return navigator.l().t("/app/login").d()
        }
        return navigator
    }
}
