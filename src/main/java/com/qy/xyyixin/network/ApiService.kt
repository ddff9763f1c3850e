/*
 * Declares the server endpoints, which Retrofit turns into an implementation in NetworkClients.
 * Each suspend function is one HTTP call whose path resolves against the client's base URL, and
 * each @Body map is written as JSON by the Gson converter. Params keys and value types go
 * unchecked at compile time, so every field name must match what the server expects. Calls without
 * a body, such as getUser or deleteUser, send no fields of their own; the token header that
 * NetworkClients.instance adds is the only per-user data they carry.
 */
package com.qy.xyyixin.network

import com.qy.xyyixin.entity.ApiResponse
import com.qy.xyyixin.entity.CorrectRatioEntity
import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.entity.IsIncorrectQuestionEntity
import com.qy.xyyixin.entity.NewsDetailEntity
import com.qy.xyyixin.entity.NewsEntityWrapper
import com.qy.xyyixin.entity.RefreshTokenEntity
import com.qy.xyyixin.entity.ResourceEntityWrapper
import com.qy.xyyixin.entity.ResourceTitleWrapperEntity
import com.qy.xyyixin.entity.SubjectEntity
import com.qy.xyyixin.entity.SuggestEntity
import com.qy.xyyixin.entity.UploadUrlEntity
import com.qy.xyyixin.entity.UserInfoEntity
import com.qy.xyyixin.entity.WrongQuestionCollectWrapper
import com.qy.xyyixin.entity.WxTokenEntity
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/** A request's fields, sent as a JSON object; null values are left out. */
typealias Params = Map<String, @JvmSuppressWildcards Any?>

/**
 * The app's server API. Every call but the three raw ones (upload, download, WeChat token)
 * answers with an ApiResponse envelope.
 */
interface ApiService {

    @GET("exam/categories")
    suspend fun listExamCategories(): ApiResponse<List<SubjectEntity>>

    @POST("exam/rules")
    suspend fun listExamRules(@Body map: Params): ApiResponse<List<ExamRuleEntity>>

    // ApiResponse<Any> leaves the data untyped: Gson fills it with maps, lists, strings or
    // numbers, as the JSON has them.
    @POST("practice/answer")
    suspend fun answerPracticeQuestion(@Body map: Params): ApiResponse<Any>

    @POST("practice/stat")
    suspend fun fetchPracticeStatInfo(@Body map: Params): ApiResponse<List<CorrectRatioEntity>>

    @POST("incorrect/check")
    suspend fun getIncorrectQuestion(@Body map: Params): ApiResponse<IsIncorrectQuestionEntity>

    @POST("incorrect/add")
    suspend fun addIncorrectQuestion(@Body map: Params): ApiResponse<IsIncorrectQuestionEntity>

    @POST("incorrect/list")
    suspend fun getIncorrectQuestions(@Body map: Params): ApiResponse<WrongQuestionCollectWrapper>

    @POST("incorrect/delete")
    suspend fun deleteIncorrectQuestions(@Body map: Params): ApiResponse<Any>

    @POST("news/list")
    suspend fun listNews(@Body map: Params): ApiResponse<NewsEntityWrapper>

    @POST("news/detail")
    suspend fun getNewsDetail(@Body map: Params): ApiResponse<NewsDetailEntity>

    @GET("document/categories")
    suspend fun getDocumentCategories(): ApiResponse<ResourceTitleWrapperEntity>

    @POST("document/list")
    suspend fun listDocuments(@Body map: Params): ApiResponse<ResourceEntityWrapper>

    @POST("document/submit")
    suspend fun submitDocument(@Body map: Params): ApiResponse<Any>

    @POST("document/delete")
    suspend fun deleteDocument(@Body map: Params): ApiResponse<Any>

    @POST("upload/url")
    suspend fun requestUpload(@Body map: Params): ApiResponse<UploadUrlEntity>

    /** Raw upload of the file bytes to the presigned URL; a non-2xx answer throws. */
    @PUT
    suspend fun postToUrl(@Url url: String, @Body requestBody: RequestBody)

    // @Url replaces the base URL with the full address given, and @Streaming hands the body over
    // unread, so the caller must consume and close it. Wrapping the body in Response gives the
    // status code without throwing on a non-2xx reply.
    @Streaming
    @GET
    suspend fun downloadUrl(@Url url: String): Response<ResponseBody>

    @POST("user/sms")
    suspend fun checkSendCode(@Body map: Params): ApiResponse<Any>

    // The data is nullable here, so a successful reply may still carry no user.
    @POST("user/login/phone")
    suspend fun loginByPhone(@Body map: Params): ApiResponse<UserInfoEntity?>

    @POST("user/login/wx")
    suspend fun loginByWx(@Body map: Params): ApiResponse<UserInfoEntity>

    /** WeChat's own OAuth answer, not wrapped in an ApiResponse. */
    @GET("sns/oauth2/access_token")
    suspend fun getWxToken(@QueryMap map: Map<String, String>): WxTokenEntity

    @GET("user/info")
    suspend fun getUser(): ApiResponse<UserInfoEntity>

    // Sends no body; the current token travels in the header, and the reply's data may be null.
    @POST("user/token/refresh")
    suspend fun refreshToken(): ApiResponse<RefreshTokenEntity?>

    @POST("user/nickname")
    suspend fun changeNickname(@Body map: Params): ApiResponse<Any>

    @POST("user/phone")
    suspend fun changePhone(@Body map: Params): ApiResponse<Any>

    @POST("user/delete")
    suspend fun deleteUser(): ApiResponse<Any>

    @POST("suggestion/add")
    suspend fun addSuggestion(@Body map: Params): ApiResponse<Any>

    @GET("suggestion/list")
    suspend fun listSuggestions(): ApiResponse<List<SuggestEntity>>

    @POST("share/apply")
    suspend fun applyShare(@Body map: Params): ApiResponse<Any>

    // The data is a bare JSON string rather than an object.
    @POST("config/jp")
    suspend fun fetchJpString(@Body map: Params): ApiResponse<String>
}
