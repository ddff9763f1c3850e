package com.qy.xyyixin.utils

import com.aleyn.router.core.LRouterInterceptor
import com.aleyn.router.core.Navigator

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

    override fun intercept(navigator: Navigator): Navigator {
        // Only when no user is logged in and the path matches a protected path is the navigator rebuilt
        // with "/app/login".
        if (!UserSession.isLoggedIn() && navigator.path in protectedPaths) {
            return navigator.newBuilder().replaceUrl("/app/login").build()
        }
        return navigator
    }
}
