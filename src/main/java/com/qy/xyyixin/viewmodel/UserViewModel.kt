/*
 * Exposes user-account network operations as calls that return nothing and report their outcomes
 * through LiveData fields. Each public method builds a request map from its arguments and hands
 * the API call to requestApiInViewModel through configureApi. It then routes the response to a
 * success handler, which either writes a field directly or delegates to a helper that is given
 * this view model. The calls share no state beyond these fields and need no particular order.
 * getCompetitorList alone is a suspend function and returns its result instead of posting it.
 */
package com.qy.xyyixin.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.RefreshTokenEntity
import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.entity.SuggestEntity
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.requestApiInViewModel
import com.qy.xyyixin.utils.AppUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import magicx.device.DeviceInfo

class UserViewModel : ViewModel() {

    /**
     * Only refreshToken, commitShare and getCompetitorList register error handlers, so for every
     * other method a failed request has no path into these fields from this class.
     */
    val sendSmsCodeResult = MutableLiveData<Any?>()
    val wxLoginResult = MutableLiveData<UserInfoEntity>()
    val phoneLoginResult = MutableLiveData<UserInfoEntity>()
    val userInfo = MutableLiveData<UserInfoEntity>()
    val addSuggestResult = MutableLiveData<Any>()
    val changeNicknameResult = MutableLiveData<String>()
    val changePhoneResult = MutableLiveData<Any>()
    val accountDeleteResult = MutableLiveData<Any>()
    val suggestList = MutableLiveData<List<SuggestEntity>>()
    val commitShareResult = MutableLiveData<ApiResult<Any>>()
    val refreshTokenResult = MutableLiveData<RefreshTokenEntity?>()

    fun fetchSuggestList() {
        requestApiInViewModel {
            configureApi {
                SuggestListRequest().execute()
            }

            setSuccessHandler {
                onSuggestListLoaded(it)
            }
        }
    }

    fun fetchUserInfo() {
        requestApiInViewModel {
            configureApi {
                NetworkClients.instance.apiService.getUser()
            }

            setSuccessHandler {
                onUserInfoLoaded(it)
            }
        }
    }

    fun sendSmsCode(phone: String) {

        // The map keys are the exact parameter names the endpoint receives, so renaming one
        // changes the request.
        val requestParam = mapOf("phone" to phone)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.checkSendCode(requestParam)
            }
            setSuccessHandler {
                onSendSmsCodeSuccess(it)
            }
        }
    }

    fun phoneLogin(phone: String?, code: String?) {
        // phone and code are nullable, so the map can hold null values, which are passed on
        // unchanged.
        val requestParam = mapOf("phone" to phone, "code" to code)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.loginByPhone(requestParam)
            }
            setSuccessHandler {
                // The handler receives the view model rather than just the response, which lets it
                // reach this object's fields.
                onPhoneLoginLoaded(this@UserViewModel, it)
            }
        }
    }

    fun getWxToken(code: String) {
        // Builds an authorization-code exchange: the code from the caller is sent with grant_type
        // fixed to authorization_code.
        val requestParam = mapOf(
            "appid" to "",
            "secret" to "",
            "code" to code,
            "grant_type" to "authorization_code"
        )

        requestApiInViewModel {

            configureApi {
                // Unlike the other requests, this goes through fetchWxToken rather than directly
                // through NetworkClients.instance.apiService.
                fetchWxToken(requestParam)
            }
            setSuccessHandler {
                onWxTokenLoaded(this@UserViewModel, it)
            }
        }
    }


    fun wxLogin(accessToken: String?, openId: String?) {
        val requestParam = mapOf("access_token" to accessToken, "open_id" to openId)

        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.loginByWx(requestParam)
            }
            setSuccessHandler {
                onWxLoginSuccess(it)
            }
        }
    }

    fun changePhone(phone: String?, code: String?) {
        val requestParam = mapOf("phone" to phone, "code" to code)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.changePhone(requestParam)
            }
            setSuccessHandler {
                // A handler object is built per response, with the view model passed in so it can
                // post the result.
                ChangePhoneSuccessHandler(this@UserViewModel).handle(it)
            }
        }
    }

    fun refreshToken() {
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.refreshToken()
            }
            setSuccessHandler {
                onRefreshTokenLoaded(this@UserViewModel, it)
            }
            // Failures go to onRefreshTokenFailed, so a failed refresh still reaches the view
            // model's handling instead of being dropped.
            setErrorHandler {
                onRefreshTokenFailed(this@UserViewModel, it)
            }
            // This is the only request here with a toast filter; ignoreRefreshFailure decides from
            // the error whether the usual toast is shown.
            setToastFilter {
                ignoreRefreshFailure(it)
            }
        }
    }

    fun addSuggest(content: String?, type: Int) {
        // The map mixes a String with an Int, so its value type is Any?.
        val requestParam = mapOf("content" to content, "type" to type)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.addSuggestion(requestParam)
            }
            setSuccessHandler {
                addSuggestResult.value = it
            }
        }
    }

    fun changeNickname(nickname: String) {
        val requestParam = mapOf("nickname" to nickname)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.changeNickname(requestParam)
            }
            setSuccessHandler {
                // The posted value is the nickname argument, not the response; the response is
                // ignored, and observers see exactly what was sent.
                changeNicknameResult.value = nickname
            }
        }
    }

    fun commitShare(
        documentSource: Int, url: String, remark: String, pics: String
    ) {
        val requestParam = mapOf(
            "document_source" to documentSource, "document_link" to url,
            "remark" to remark, "pics" to pics
        )
        requestApiInViewModel {

            configureApi {
                CommitShareRequest(requestParam).execute()
            }
            // Both handlers post to commitShareResult, as ApiResult.Success or ApiResult.Error,
            // whichever of the two fires.
            setSuccessHandler {
                CommitShareSuccessHandler(this@UserViewModel).handle(it)
            }
            setErrorHandler {
                CommitShareErrorHandler(this@UserViewModel).handle(it)
            }
        }
    }

    fun accountDelete() {
        requestApiInViewModel {
            configureApi {
                NetworkClients.instance.apiService.deleteUser()
            }

            setSuccessHandler {
                // The response is posted as it is, without being checked.
                accountDeleteResult.value = it
            }
        }
    }

    /**
     * Suspends the caller until the setSuccessHandler callback resumes it. The value handed to that
     * callback becomes the return value; a failed request resumes it with null.
     */
    suspend fun getCompetitorList(context: Context) = run {
        // Both values are read before suspending: the app's version name under ver and the
        // device's Android ID under qid.
        val map = mapOf("ver" to AppUtils.getVersionName(context), "qid" to DeviceInfo.androidId())
        // The continuation is resumed from inside the callbacks, so the suspension lasts exactly
        // as long as the request; the caller receives whatever the success handler is given, typed
        // as Any?.
        suspendCancellableCoroutine<Any?> { continuation ->
            requestApiInViewModel {
                configureApi {
                    NetworkClients.instance.apiService.fetchJpString(map)
                }
                setSuccessHandler {
                    continuation.resume(it)
                }
                setErrorHandler {
                    continuation.resume(null)
                }
            }
        }
    }

}
