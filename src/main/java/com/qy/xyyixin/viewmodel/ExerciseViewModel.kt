/*
 * ExerciseViewModel sends the practice, wrong-question, exam-rule, news and resource requests
 * through requestApi and hands back the results in one of two ways. Callback-style methods build a
 * parameter map and pass requestApi a block that calls a companion helper. That helper sets the
 * API call and the success handler, and sometimes an error handler, on the RequestHandlers, and
 * the handlers then fill the LiveData fields below. Suspend methods instead wrap requestApi in
 * suspendCancellableCoroutine with a configurer that holds the continuation, so the caller
 * receives the value directly. Several maps read StudyPrefs at call time, so their results follow
 * whatever selection is stored there when the call is made.
 */
package com.qy.xyyixin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.CorrectRatioEntity
import com.qy.xyyixin.entity.ExamRuleEntity
import com.qy.xyyixin.entity.IsIncorrectQuestionEntity
import com.qy.xyyixin.entity.NewsDetailEntity
import com.qy.xyyixin.entity.NewsEntityWrapper
import com.qy.xyyixin.entity.ResourceEntityWrapper
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.entity.ResourceTitleWrapperEntity
import com.qy.xyyixin.entity.SubjectEntity
import com.qy.xyyixin.entity.UploadUrlEntity
import com.qy.xyyixin.entity.WrongQuestionCollectWrapper
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import com.qy.xyyixin.network.requestApi
import com.qy.xyyixin.utils.StudyPrefs
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.RequestBody

class ExerciseViewModel : ViewModel() {

    val categories = MutableLiveData<List<SubjectEntity>>()
    /**
     * Holds the caller's isCorrect flag from the last successful answerQuestion call, not the
     * response body.
     */
    val answerResult = MutableLiveData<Any?>()
    val incorrectQuestion = MutableLiveData<IsIncorrectQuestionEntity?>()
    val examRules = MutableLiveData<List<ExamRuleEntity>>()
    val resourceList = MutableLiveData<ApiResult<ResourceEntityWrapper>>()
    val wrongQuestionCollectList = MutableLiveData<ApiResult<WrongQuestionCollectWrapper>>()
    /**
     * Holds the id given to deleteResource once the server reports success, so observers know
     * which item to drop; it may be null if a null id was passed.
     */
    val deleteResult = MutableLiveData<Int?>()
    val newsList = MutableLiveData<ApiResult<NewsEntityWrapper>>()
    val newsDetail = MutableLiveData<NewsDetailEntity>()
    val resourceCategories = MutableLiveData<MutableList<ResourceTitleEntity>?>()

    fun loadCategories() {
        requestApi(this) { requestCategories(this@ExerciseViewModel, this) }
    }

    fun answerQuestion(
        categoryId: Int?,
        subjectId: Int?,
        chapterId: Int?,
        questionId: Int?,
        isCorrect: Boolean,
    ) {
        // Null ids stay in the map as null values rather than being removed. status encodes the
        // answer as 1 for correct and 0 for wrong, so isCorrect = false sends 0.
        val params = mapOf(
            "category_id" to categoryId,
            "subject_id" to subjectId,
            "chapter_id" to chapterId,
            "question_id" to questionId,
            "status" to if (isCorrect) 1 else 0,
        )
        // isCorrect is passed through to the helper because the success handler posts it instead
        // of anything from the response.
        requestApi(this) { requestAnswerQuestion(params, this@ExerciseViewModel, isCorrect, this) }
    }

    /**
     * The extension defaults to "pdf", but an explicit null is still put in the map as a null
     * value.
     */
    suspend fun getUploadUrl(fileExt: String? = "pdf"): UploadUrlEntity? {
        val params = mapOf("file_ext" to fileExt)
        // Resumes with the upload slot, or with null when the request fails.
        return suspendCancellableCoroutine { continuation ->
            requestApi(this, UploadUrlRequestConfigurer(params, continuation))
        }
    }

    suspend fun getCorrectRatioSuspend(subjectId: Int?): List<CorrectRatioEntity>? {
        val params = mapOf("subject_id" to subjectId)
        // The configurer receives the continuation and resumes it with the ratio list, so the
        // caller suspends until the request ends.
        return suspendCancellableCoroutine { continuation ->
            requestApi(this, CorrectRatioSuspendConfigurer(params, continuation))
        }
    }

    fun isIncorrectQuestion(categoryId: Int?, questionId: Int?) {
        val params = mapOf("category_id" to categoryId, "question_id" to questionId)
        // The record from the success handler lands in incorrectQuestion, which the add and remove
        // requests also write.
        requestApi(this) { requestIsIncorrectQuestion(params, this@ExerciseViewModel, this) }
    }

    fun putIncorrectQuestion(categoryId: Int?, questionId: Int?) {
        val params = mapOf("category_id" to categoryId, "question_id" to questionId)
        requestApi(this) { requestPutIncorrectQuestion(params, this@ExerciseViewModel, this) }
    }

    fun loadWrongQuestionCollect(page: Int) {
        // subSubjectId is read when this runs, so changing it between pages mixes categories.
        // page_size is fixed at 10 here, as in the news and resource lists.
        val params = mapOf("category_id" to StudyPrefs.subSubjectId, "page" to page, "page_size" to 10)
        requestApi(this) { requestWrongQuestionCollectList(params, this@ExerciseViewModel, this) }
    }

    fun removeIncorrectQuestion(id: Int?) {
        // id names the stored wrong-question record to remove.
        val params = mapOf("id" to id)
        requestApi(this) { requestRemoveIncorrectQuestion(params, this@ExerciseViewModel, this) }
    }

    fun loadNewsList(page: Int) {
        // News is filtered by subjectName, the stored subject name, not by an id.
        val params = mapOf("first_category_name" to StudyPrefs.subjectName, "page" to page, "page_size" to 10)
        requestApi(this) { requestNewsList(params, this@ExerciseViewModel, this) }
    }

    /**
     * This sends the same parameters as loadExamRules, but returns the value to the caller instead
     * of posting it to examRules.
     */
    suspend fun suspendGetExamRules(): List<ExamRuleEntity>? {
        // Uses the same exam_category_id lookup as loadExamRules, read from StudyPrefs at call
        // time.
        val params = mapOf("exam_category_id" to StudyPrefs.subSubjectId)
        return suspendCancellableCoroutine { continuation ->
            requestApi(this, ExamRulesConfigurer(params, continuation))
        }
    }

    fun loadExamRules() {
        val params = mapOf("exam_category_id" to StudyPrefs.subSubjectId)
        // The success handler fills examRules, while suspendGetExamRules leaves that field
        // untouched.
        requestApi(this) { requestExamRules(params, this@ExerciseViewModel, this) }
    }

    fun loadNewsDetail(id: Int?) {
        val params = mapOf("id" to id)
        requestApi(this) { requestNewsDetail(params, this@ExerciseViewModel, this) }
    }

    fun loadResourceCategories() {
        requestApi(this) { requestResourceCategories(this@ExerciseViewModel, this) }
    }

    fun loadResourceList(categoryId: Int?, page: Int, isOwner: Boolean, title: String?) {
        // is_owner and title are always sent, and title is sent even when null.
        val params = mapOf(
            "category_id" to categoryId,
            "page" to page,
            "page_size" to 10,
            "is_owner" to isOwner,
            "title" to title,
        )
        requestApi(this) { requestResourceList(params, this@ExerciseViewModel, this) }
    }

    suspend fun submitResource(url: String?, title: String?): Boolean {
        // category_id is fixed at 0 for every submitted resource. The Boolean result comes from
        // SubmitResourceConfigurer through the continuation.
        val params = mapOf("url" to url, "title" to title, "category_id" to 0)
        return suspendCancellableCoroutine { continuation ->
            requestApi(this, SubmitResourceConfigurer(params, continuation))
        }
    }

    suspend fun uploadFile(urlStr: String, file: RequestBody): Boolean {
        // No parameter map is built; the target URL and request body go straight to the configurer
        // along with the continuation.
        return suspendCancellableCoroutine { continuation ->
            requestApi(this, UploadFileConfigurator(urlStr, file, continuation))
        }
    }

    fun deleteResource(id: Int?) {
        val params = mapOf("id" to id)
        // id is passed separately from params so the success handler can post it, since the
        // response body is not used.
        requestApi(this) { requestDeleteResource(params, this@ExerciseViewModel, id, this) }
    }

    // Configures the API call and result callbacks of each request
    private companion object {
        /**
         * Each helper first calls configureApi and then attaches the handlers, all on the
         * RequestHandlers instance that requestApi supplies.
         */
        fun requestCategories(viewModel: ExerciseViewModel, handlers: RequestHandlers<List<SubjectEntity>>) {
            handlers.configureApi(CategoriesRequest())
            handlers.setSuccessHandler(CategoriesSuccessHandler(viewModel))
        }

        fun requestAnswerQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, isCorrect: Boolean, handlers: RequestHandlers<Any>) {
            handlers.configureApi { NetworkClients.instance.apiService.answerPracticeQuestion(params) }
            // Assigning value rather than calling postValue requires this handler to run on the
            // main thread.
            handlers.setSuccessHandler { viewModel.answerResult.value = isCorrect }
        }

        fun requestIsIncorrectQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<IsIncorrectQuestionEntity>) {
            handlers.configureApi { NetworkClients.instance.apiService.getIncorrectQuestion(params) }
            // incorrectQuestion is shared by three requests. The check and the add post the
            // received record, removing posts null, so observers always see the latest of the three.
            handlers.setSuccessHandler(IsIncorrectQuestionSuccessHandler(viewModel))
        }

        /**
         * Shares incorrectQuestion with the check and remove requests, so the last one to finish
         * decides what observers see.
         */
        fun requestPutIncorrectQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<IsIncorrectQuestionEntity>) {
            handlers.configureApi { NetworkClients.instance.apiService.addIncorrectQuestion(params) }
            handlers.setSuccessHandler(PutIncorrectQuestionSuccessHandler(viewModel))
        }

        fun requestWrongQuestionCollectList(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<WrongQuestionCollectWrapper>) {
            handlers.configureApi(WrongQuestionCollectListRequest(params))
            handlers.setSuccessHandler(WrongQuestionCollectListSuccessHandler(viewModel))
            // A failure is posted as ApiResult.Error, so observers can stop their loading state.
            handlers.setErrorHandler(WrongQuestionCollectListErrorHandler(viewModel))
        }

        /**
         * The response is passed to RemoveIncorrectQuestionAction built for this view model, which
         * acts on its result.
         */
        fun requestRemoveIncorrectQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<Any>) {
            handlers.configureApi { NetworkClients.instance.apiService.deleteIncorrectQuestions(params) }
            handlers.setSuccessHandler { RemoveIncorrectQuestionAction(viewModel)(it) }
        }

        fun requestNewsList(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<NewsEntityWrapper>) {
            // Unlike most helpers, the call and both handlers go through members of the view model
            // instead of calling apiService directly here.
            handlers.configureApi { viewModel.fetchNewsList(params) }
            handlers.setSuccessHandler { viewModel.onNewsListLoaded(it) }
            // Like the wrong-question list, a failure is posted as ApiResult.Error.
            handlers.setErrorHandler { viewModel.onNewsListFailed(it) }
        }

        fun requestExamRules(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<List<ExamRuleEntity>>) {
            handlers.configureApi { NetworkClients.instance.apiService.listExamRules(params) }
            handlers.setSuccessHandler(ExamRulesSuccessHandler(viewModel))
        }

        /**
         * The received detail goes to onNewsDetailLoaded. No error handler is set, so newsDetail
         * keeps its previous value when the request fails.
         */
        fun requestNewsDetail(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<NewsDetailEntity>) {
            handlers.configureApi { NetworkClients.instance.apiService.getNewsDetail(params) }
            handlers.setSuccessHandler { viewModel.onNewsDetailLoaded(it) }
        }

        /**
         * This is the only request besides categories that sends no parameters.
         */
        fun requestResourceCategories(viewModel: ExerciseViewModel, handlers: RequestHandlers<ResourceTitleWrapperEntity>) {
            handlers.configureApi { viewModel.fetchResourceCategories() }
            handlers.setSuccessHandler { viewModel.onResourceCategoriesLoaded(it) }
        }

        /**
         * The list and its failures share one ApiResult field, so observers need to check which
         * case they received.
         */
        fun requestResourceList(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers<ResourceEntityWrapper>) {
            handlers.configureApi { viewModel.fetchResourceList(params) }
            handlers.setSuccessHandler { viewModel.onResourceListLoaded(it) }
            // Resource list observers also receive failures, as ApiResult.Error.
            handlers.setErrorHandler { viewModel.onResourceListFailed(it) }
        }

        fun requestDeleteResource(params: Map<String, Any?>, viewModel: ExerciseViewModel, id: Int?, handlers: RequestHandlers<Any>) {
            handlers.configureApi { NetworkClients.instance.apiService.deleteDocument(params) }
            // As in requestAnswerQuestion, the response body is ignored and only the caller's id
            // is posted, through value, so the main-thread rule applies.
            handlers.setSuccessHandler { viewModel.deleteResult.value = id }
        }
    }
}
