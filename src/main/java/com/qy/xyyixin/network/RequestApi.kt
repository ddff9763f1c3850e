package com.qy.xyyixin.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qy.xyyixin.MyApplication
import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.UserSession
import app.ext.ToastUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.qy.xyyixin.R.string as StringRes

/**
 * Code 400 logs out at most once, while isLogin is true. It never reaches the callback or toast.
 */
private suspend fun handleError(e: ApiException, function: (suspend (ApiException) -> Boolean)?) {
    // 错误码400时清除登录状态
    if (e.code == 400) {
        if (MyApplication.isLogin) {
            MyApplication.isLogin = false
            UserSession.clear()
            AppRouter.toLogin(MyApplication.instance)
        }
        return
    }
    // A callback returning false suppresses the default toast.
    if (function != null && !function(e)) {
        return
    }
    if (!e.msg.isNullOrEmpty()) {
        ToastUtils.showMsg(e.msg)
    }
}

/**
 * ViewModel请求
 * @param block 请求处理
 * @return Job 异步任务
 */
fun ViewModel.requestApiInViewModel(block: RequestHandlers.() -> Unit): Job =
    requestApi(viewModelScope, block)

/**
 * 在CoroutineScope中执行网络请求
 * @param scope CoroutineScope
 * @param block RequestHandlers.() -> Unit
 * @return Job
 */
fun requestApi(scope: CoroutineScope, block: RequestHandlers.() -> Unit): Job {
    return scope.launch {
        val helper = RequestHandlers()
        // The block only registers handlers, and must do so before api runs.
        block(helper)
        try {
            val resp = helper.api.invoke()
            // Code 0 is success, and its data goes to errorHandler.
            if (resp.errorCode == 0) {
                helper.errorHandler?.invoke(resp.data)
            } else {
                val ex = ApiException(resp.errorCode, resp.errorMessage, resp.data)
                handleError(ex, helper.successHandler)
                helper.progressHandler?.invoke(ex)
            }
        } catch (e: Exception) {
            // Cancellation is not reported as a network error.
            if (e !is CancellationException) {
                val ex = ApiException(msg = MyApplication.instance.getString(StringRes.network_error))
                handleError((ex), helper.successHandler)
                helper.progressHandler?.invoke(ex)
            } else {
                // 协程被取消
                ToastUtils.show("Job was cancelled")
            }
        } finally {
            // This runs after success, failure and cancellation alike.
            helper.cancelHandler?.invoke()
        }
    }
}
