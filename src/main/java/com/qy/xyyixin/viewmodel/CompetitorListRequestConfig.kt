/*
 * Configures a RequestHandlers for the competitor-list call and turns its callbacks into the
 * result of a suspended coroutine through the continuation. The success handler decodes and
 * decrypts the string payload, then parses it into a string map. An empty payload, a null parse
 * result or an API error all resume with null, so callers get a nullable map rather than an error.
 */
package com.qy.xyyixin.viewmodel

import android.util.Base64
import com.google.gson.Gson
import com.qy.xyyixin.entity.ApiException
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import com.qy.xyyixin.utils.AesDecryptor
import java.nio.charset.Charset
import kotlinx.coroutines.CancellableContinuation

internal class CompetitorListRequestConfig(
    private val map: Map<String, Any>,
    private val continuation: CancellableContinuation<Map<String, String>?>
) : Function1<RequestHandlers<String>, Unit> {
    override fun invoke(requestApi: RequestHandlers<String>) {
        requestApi.configureApi { NetworkClients.instance.apiService.fetchJpString(map) }
        requestApi.setSuccessHandler { payload ->
            if (payload.isNullOrEmpty()) {
                // A null or empty payload skips decoding entirely and resumes with null.
                continuation.resumeWith(Result.success(null))
            } else {
                // The payload is Base64 of an AES-encrypted JSON object
                val payloadBytes = payload.toByteArray()
                val decodedBytes = Base64.decode(payloadBytes, Base64.NO_WRAP)
                val aesDecryptor =
                    AesDecryptor("AES_KEY_16_BYTES".toByteArray())
                val data = aesDecryptor.decrypt(decodedBytes)
                val json = String(data, Charset.forName("UTF-8"))
                val gson = Gson()
                // MapTypeToken supplies the generic Map<String, String> type, which plain class
                // references cannot express.
                val competitors: Map<String, String>? = gson.fromJson(json, MapTypeToken().type)
                continuation.resumeWith(Result.success(competitors))
            }
        }
        // Errors also resume with null, so callers cannot tell a failure from an empty payload.
        requestApi.setErrorHandler { apiException: ApiException? ->
            continuation.resumeWith(
                Result.success(null)
            )
        }
        requestApi.setToastFilter { response: ApiException? -> false }
    }
}
