/*
 * Holds one WeChat API object for the app, created from the application context by registerWxApi;
 * wxApi stays null until that call.
 */
package com.qy.xyyixin.utils

import com.qy.xyyixin.MyApplication
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxApiHolder {
    var wxApi: IWXAPI? = null

    fun registerWxApi() {
        val api = WXAPIFactory.createWXAPI(MyApplication.appContext, "", false)
        api.registerApp("")
        wxApi = api
    }
}
