/*
 * Builds one Retrofit ApiService per base URL, over OkHttp with Gson conversion. The companion's
 * two clients are created lazily on first access, and only the app-server client gets the token
 * interceptor. The @JvmName renames keep the property getters from clashing with the getApiService
 * functions, which return the same service.
 */
package com.qy.xyyixin.network

import com.qy.xyyixin.utils.UserSession
import config.UrlConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit clients: [instance] for the app's server (it sends the stored login token in the
 * "token" header of every request), [wxInstance] for WeChat's OAuth host.
 */
class NetworkClients private constructor(baseUrl: String, sendToken: Boolean) {

    @get:JvmName("apiServiceProperty")
    val apiService: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().apply {
            if (sendToken) {
                addInterceptor { chain ->
                    val token = UserSession.getToken()
                    val request = chain.request()
                    // The token is read on every request, so a new login takes effect at once;
                    // with an empty token, the request goes out with no token header.
                    chain.proceed(if (token.isEmpty()) request else request.newBuilder().header("token", token).build())
                }
            }
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun getApiService(): ApiService = apiService

    companion object {
        val instance: NetworkClients by lazy { NetworkClients(UrlConfig.baseUrl, true) }
        val wxInstance: NetworkClients by lazy { NetworkClients(UrlConfig.wxBaseUrl, false) }

        @get:JvmName("defaultApiService")
        val apiService: ApiService
            get() = instance.apiService

        fun getApiService(): ApiService = instance.apiService
    }
}
