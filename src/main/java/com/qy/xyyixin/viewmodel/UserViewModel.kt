package com.qy.xyyixin.viewmodel

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qy.xyyixin.entity.LoginInfo
import com.qy.xyyixin.entity.SuggestModel
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.requestApiInViewModel
import com.qy.xyyixin.utils.AppUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import magicx.device.DeviceInfo

/**
 * Each request's result goes to its own LiveData field, so screens observe only the call they
 * started.
 */
class UserViewModel : ViewModel() {

    val userInfo = MutableLiveData<LoginInfo>()
    val wxLoginResult = MutableLiveData<Boolean>()
    val phoneLoginResult = MutableLiveData<Boolean>()
    val wxTokenResult = MutableLiveData<LoginInfo>()
    val addSuggestResult = MutableLiveData<Any>()
    val changeNicknameResult = MutableLiveData<String>()
    val sendSmsCodeResult = MutableLiveData<Boolean>()
    val accountDeleteResult = MutableLiveData<Any>()
    val suggestList = MutableLiveData<List<SuggestModel>>()
    val changePhoneResult = MutableLiveData<LoginInfo>()
    val refreshTokenResult = MutableLiveData<String>()

    fun getSuggestList() {
        requestApiInViewModel {
            configureApi {
                NetworkClients.instance.apiService.suggestList()
            }

            setErrorHandler {
                suggestList.k(it)
            }
        }
    }

    fun getUserInfo() {
        requestApiInViewModel {
            configureApi {
                NetworkClients.instance.apiService.userInfo()
            }

            setErrorHandler {
                userInfo.k(it)
            }
        }
    }

    fun sendSmsCode(phone: String) {

        val requestParam = mapOf("phone" to phone)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.sendSmsCode(requestParam)
            }
            setErrorHandler {
                sendSmsCodeResult.k(true)
            }
            // The handler's argument carries the Context and the message shown in the toast.
            setProgressHandler { error ->
                Toast.makeText(error.context, error.error.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun phoneLogin(phone: String?, code: String?) {
        // Null phone or code values are put into the map unchanged.
        val requestParam = mapOf("phone" to phone, "code" to code)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.phoneLogin(requestParam)
            }
            setErrorHandler {
                phoneLoginResult.k(true)
            }
        }
    }

    fun getWxToken(code: String) {
        val requestParam = mapOf(
            "appid" to "",
            "secret" to "",
            "code" to code,
            "grant_type" to "authorization_code"
        )

        requestApiInViewModel {

            configureApi {
                // Token exchange goes through wxInstance, a separate client from the instance used
                // by every other call here.
                NetworkClients.wxInstance.apiService.wxToken(requestParam)
            }
            setErrorHandler {
                wxTokenResult.k(it)
            }
        }
    }


    fun wxLogin(accessToken: String?, openId: String?) {
        val requestParam = mapOf("access_token" to accessToken, "open_id" to openId)

        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.wxLogin(requestParam)
            }
            setErrorHandler {
                wxLoginResult.k(true)
            }
        }
    }

    fun changePhone(phone: String?, code: String?) {
        val requestParam = mapOf("phone" to phone, "code" to code)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.changePhone(requestParam)
            }
            setErrorHandler {
                changePhoneResult.k(it)
            }
        }
    }

    fun refreshToken() {
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.refreshToken()
            }
            setErrorHandler {
                refreshTokenResult.k(it)
            }
            setProgressHandler {
                refreshTokenResult.k("")
            }
            setSuccessHandler {
            }
        }
    }

    fun addSuggest(content: String?, type: Int) {
        val requestParam = mapOf("content" to content, "type" to type)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.addSuggestion(requestParam)
            }
            setErrorHandler {
                addSuggestResult.k(it)
            }
        }
    }

    fun changeNickname(nickname: String) {
        val requestParam = mapOf("nickname" to nickname)
        requestApiInViewModel {

            configureApi {
                NetworkClients.instance.apiService.changeNickname(requestParam)
            }
            setErrorHandler {
                // Hands over the nickname that was sent, not anything from the response.
                changeNicknameResult.k(nickname)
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
                NetworkClients.instance.apiService.commitShare(requestParam)
            }
            // Both handlers reload the user info, so userInfo is refreshed whichever of the two
            // fires.
            setErrorHandler {
                getUserInfo()
            }
            setProgressHandler {
                getUserInfo()
            }
        }
    }

    fun accountDelete() {
        requestApiInViewModel {
            configureApi {
                NetworkClients.instance.apiService.deleteUser()
            }

            setErrorHandler {
                accountDeleteResult.k(it)
            }
        }
    }

    /**
     * Suspends the caller until the setErrorHandler callback resumes it. The value handed to that
     * callback becomes the return value. No other handler here resumes it.
     */
    suspend fun getCompetitorList(context: Context) = run {
        // Sends the app version name as "ver" and the device's Android ID as "qid".
        val map = mapOf("ver" to AppUtils.getVersionName(context), "qid" to DeviceInfo.androidId())
        suspendCancellableCoroutine<Any?> { continuation ->
            requestApiInViewModel {
                configureApi {
                    NetworkClients.instance.apiService.competitorList(map)
                }
                setErrorHandler {
                    continuation.resume(it)
                }
            }
        }
    }

}
