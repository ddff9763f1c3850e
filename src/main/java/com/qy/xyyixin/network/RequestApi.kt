/*
 * Runs API calls in a coroutine and sends each result to the handlers a caller sets on
 * RequestHandlers. Both ViewModel entry points end at the CoroutineScope version, which launches
 * the call on viewModelScope or the given scope. A response with errorCode 0 goes to
 * successHandler. Other codes and thrown exceptions other than cancellation become an
 * ApiException, pass through handleError for a login reset or a toast, and then reach
 * errorHandler.
 */
package com.qy.xyyixin.network

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qy.xyyixin.MyApplication
import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.utils.ToastUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.qy.xyyixin.R

/**
 * Code 400 returns before the filter and the toast are reached. For other codes, a filter that
 * returns false skips the toast.
 */
private suspend fun handleError(e: ApiException, function: (suspend (ApiException) -> Boolean)?) {
    // 错误码400时清除登录状态
    if (e.code == 400) {
        // Only the first 400 while logged in clears the session and opens login; later ones just
        // return.
        if (MyApplication.isLogin) {
            MyApplication.isLogin = false
            UserSession.logout()
            AppRouter.openLogin(MyApplication.instance)
        }
        return
    }
    if (function != null && !function(e)) {
        return
    }
    if (!e.msg.isNullOrEmpty()) {
        ToastUtils.showToast(e.msg)
    }
}

/**
 * ViewModel请求
 * @param block 请求处理
 * @return Job 异步任务
 */
fun <T> ViewModel.requestApiInViewModel(block: RequestHandlers<T>.() -> Unit): Job =
    requestApi(viewModelScope, block)

/** The same request, called with the ViewModel as the first argument. */
fun <T> requestApi(viewModel: ViewModel, block: RequestHandlers<T>.() -> Unit): Job =
    viewModel.requestApiInViewModel(block)

/**
 * 在CoroutineScope中执行网络请求
 * @param scope CoroutineScope
 * @param block RequestHandlers.() -> Unit
 * @return Job
 */
fun <T> requestApi(scope: CoroutineScope, block: RequestHandlers<T>.() -> Unit): Job {
    return scope.launch {
        val helper = RequestHandlers<T>()
        // The block runs before the try, so anything it throws is not caught here, and it must set
        // api.
        block(helper)
        try {
            val resp = helper.api.invoke()
            // Code 0 is success, and its data goes to successHandler.
            if (resp.errorCode == 0) {
                helper.successHandler?.invoke(resp.data)
            } else {
                val ex = ApiException(resp.errorCode, resp.errorMessage, resp.data)
                handleError(ex, helper.toastFilter)
                helper.errorHandler?.invoke(ex)
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                // The caught exception's own message is dropped, so only the network_error text
                // reaches the toast and errorHandler.
                val ex = ApiException(msg = MyApplication.instance.getString(R.string.network_error))
                handleError((ex), helper.toastFilter)
                helper.errorHandler?.invoke(ex)
            } else {
                // 协程被取消
                ToastUtils.showToast("Job was cancelled")
            }
        } finally {
            // Runs after success, error and cancellation alike.
            helper.cancelHandler?.invoke()
        }
    }
}
