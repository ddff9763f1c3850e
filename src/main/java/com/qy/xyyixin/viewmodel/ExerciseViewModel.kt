package com.qy.xyyixin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qy.xyyixin.network.NetworkClients
import com.qy.xyyixin.network.RequestHandlers
import com.qy.xyyixin.network.requestApi
import com.qy.xyyixin.utils.StudyPrefs
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.z_2
import kotlin.coroutines.resume

class ExerciseViewModel : ViewModel() {

    val categoriesLiveData = MutableLiveData<Any?>()
    val answerResult = MutableLiveData<Any?>()
    val incorrectQuestion = MutableLiveData<Any?>()
    val examRulesLiveData = MutableLiveData<Any?>()
    val newsDetail = MutableLiveData<Any?>()
    val resourceList = MutableLiveData<Any?>()
    val deleteResult = MutableLiveData<Any?>()
    val resourceCategoriesLiveData = MutableLiveData<Any?>()
    val newsList = MutableLiveData<Any?>()
    val wrongQuestionCollectList = MutableLiveData<Any?>()

    fun getCategories() {
        requestApi(this) { requestCategories(this@ExerciseViewModel, this) }
    }

    fun answerQuestion(
        categoryId: Int?,
        subjectId: Int?,
        chapterId: Int?,
        questionId: Int?,
        isCorrect: Boolean,
    ) {
        // The server receives the answer outcome as 1 for correct and 0 otherwise, not as a
        // boolean.
        val params = mapOf(
            "category_id" to categoryId,
            "subject_id" to subjectId,
            "chapter_id" to chapterId,
            "question_id" to questionId,
            "status" to if (isCorrect) 1 else 0,
        )
        // isCorrect is forwarded so the callback can publish the caller's own outcome rather than
        // anything from the response.
        requestApi(this) { requestAnswerQuestion(params, this@ExerciseViewModel, isCorrect, this) }
    }

    /**
     * Defaults to "pdf". An explicit null is still sent, with a null value under "file_ext".
     */
    suspend fun getUploadUrl(fileExt: String? = "pdf"): Any? {
        val params = mapOf("file_ext" to fileExt)
        // Resumes only from the setErrorHandler callback, and returns whatever value that callback
        // receives.
        return suspendCancellableCoroutine { continuation ->
            requestApi(this) {
                configureApi { NetworkClients.instance.apiService.getUploadUrl(params) }
                setErrorHandler { continuation.resume(it) }
            }
        }
    }

    suspend fun getCorrectRatioSuspend(subjectId: Int?): Any? {
        val params = mapOf("subject_id" to subjectId)
        return suspendCancellableCoroutine { continuation ->
            requestApi(this) {
                configureApi { NetworkClients.instance.apiService.getCorrectRatio(params) }
                setErrorHandler { continuation.resume(it) }
            }
        }
    }

    fun isIncorrectQuestion(categoryId: Int?, questionId: Int?) {
        val params = mapOf("category_id" to categoryId, "question_id" to questionId)
        requestApi(this) { requestIsIncorrectQuestion(params, this@ExerciseViewModel, this) }
    }

    fun putIncorrectQuestion(categoryId: Int?, questionId: Int?) {
        val params = mapOf("category_id" to categoryId, "question_id" to questionId)
        requestApi(this) { requestPutIncorrectQuestion(params, this@ExerciseViewModel, this) }
    }

    fun getWrongQuestionCollectList(page: Int) {
        // The page size is fixed at 10. The category is read from StudyPrefs on each call, so
        // changing the sub-subject affects the next page request.
        val params = mapOf("category_id" to StudyPrefs.instance.subSubjectId, "page" to page, "page_size" to 10)
        requestApi(this) { requestWrongQuestionCollectList(params, this@ExerciseViewModel, this) }
    }

    fun removeIncorrectQuestion(id: Int?) {
        val params = mapOf("id" to id)
        requestApi(this) { requestRemoveIncorrectQuestion(params, this@ExerciseViewModel, this) }
    }

    fun getNewsList(page: Int) {
        // The news list is filtered by the subject name held in StudyPrefs when the call is made,
        // with 10 items per page.
        val params = mapOf("first_category_name" to StudyPrefs.instance.subjectName, "page" to page, "page_size" to 10)
        requestApi(this) { requestNewsList(params, this@ExerciseViewModel, this) }
    }

    /**
     * This sends the same parameters as getExamRules, but returns the value to the caller instead
     * of posting it to examRulesLiveData.
     */
    suspend fun suspendGetExamRules(): Any? {
        val params = mapOf("exam_category_id" to StudyPrefs.instance.subSubjectId)
        return suspendCancellableCoroutine { continuation ->
            requestApi(this) {
                configureApi { NetworkClients.instance.apiService.getExamRules(params) }
                setErrorHandler { continuation.resume(it) }
            }
        }
    }

    fun getExamRules() {
        val params = mapOf("exam_category_id" to StudyPrefs.instance.subSubjectId)
        requestApi(this) { requestExamRules(params, this@ExerciseViewModel, this) }
    }

    fun getNewsDetail(id: Int?) {
        val params = mapOf("id" to id)
        requestApi(this) { requestNewsDetail(params, this@ExerciseViewModel, this) }
    }

    fun getResourceCategories() {
        requestApi(this) { requestResourceCategories(this@ExerciseViewModel, this) }
    }

    fun getResourceList(categoryId: Int?, page: Int, isOwner: Boolean, title: String?) {
        val params = mapOf(
            "category_id" to categoryId,
            "page" to page,
            "page_size" to 10,
            "is_owner" to isOwner,
            "title" to title,
        )
        requestApi(this) { requestResourceList(params, this@ExerciseViewModel, this) }
    }

    suspend fun submitResource(url: String?, title: String?): Any? {
        // category_id is always sent as 0, whatever the resource is.
        val params = mapOf("url" to url, "title" to title, "category_id" to 0)
        return suspendCancellableCoroutine { continuation ->
            requestApi(this) {
                configureApi { NetworkClients.instance.apiService.submitResource(params) }
                setErrorHandler { continuation.resume(it) }
            }
        }
    }

    suspend fun uploadFile(urlStr: String?, file: z_2?): Any? {
        return suspendCancellableCoroutine { continuation ->
            requestApi(this) {
                configureApi { NetworkClients.instance.apiService.uploadFile(urlStr, file) }
                setErrorHandler { continuation.resume(it) }
            }
        }
    }

    fun deleteResource(id: Int?) {
        val params = mapOf("id" to id)
        // The id is passed along so deleteResult carries the id that was sent, and observers can
        // tell which item the result refers to.
        requestApi(this) { requestDeleteResource(params, this@ExerciseViewModel, id, this) }
    }

    // Configures the API call and result callbacks of each request
    private companion object {
        fun requestCategories(viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getCategories() }
            handlers.setErrorHandler { viewModel.categoriesLiveData.value = it }
        }

        fun requestAnswerQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, isCorrect: Boolean, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.answerPracticeQuestion(params) }
            // answerResult receives the local isCorrect value, not the callback argument.
            handlers.setErrorHandler { viewModel.answerResult.value = isCorrect }
        }

        fun requestIsIncorrectQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.isIncorrectQuestion(params) }
            // incorrectQuestion is shared by three requests. The check posts the received value,
            // adding posts true and removing posts false, so observers always see the latest of
            // the three.
            handlers.setErrorHandler { viewModel.incorrectQuestion.value = it }
        }

        fun requestPutIncorrectQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.putIncorrectQuestion(params) }
            handlers.setErrorHandler { viewModel.incorrectQuestion.value = true }
        }

        fun requestWrongQuestionCollectList(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getWrongQuestionCollectList(params) }
            handlers.setErrorHandler { viewModel.wrongQuestionCollectList.value = it }
            // The setProgressHandler callback posts null. Observers must treat null as a separate
            // state, not as an empty page.
            handlers.setProgressHandler { viewModel.wrongQuestionCollectList.value = null }
        }

        fun requestRemoveIncorrectQuestion(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.removeIncorrectQuestion(params) }
            handlers.setErrorHandler { viewModel.incorrectQuestion.value = false }
        }

        fun requestNewsList(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getNewsList(params) }
            handlers.setErrorHandler { viewModel.newsList.value = it }
            // Like the wrong-question list, this posts null through setProgressHandler, so null
            // must be handled apart from a real result.
            handlers.setProgressHandler { viewModel.newsList.value = null }
        }

        fun requestExamRules(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getExamRules(params) }
            handlers.setErrorHandler { viewModel.examRulesLiveData.value = it }
        }

        fun requestNewsDetail(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getNewsDetail(params) }
            handlers.setErrorHandler { viewModel.newsDetail.value = it }
        }

        fun requestResourceCategories(viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getResourceCategories() }
            handlers.setErrorHandler { viewModel.resourceCategoriesLiveData.value = it }
        }

        fun requestResourceList(params: Map<String, Any?>, viewModel: ExerciseViewModel, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.getResourceList(params) }
            handlers.setErrorHandler { viewModel.resourceList.value = it }
            // Resource list observers also receive null from setProgressHandler and must not read
            // it as a result.
            handlers.setProgressHandler { viewModel.resourceList.value = null }
        }

        fun requestDeleteResource(params: Map<String, Any?>, viewModel: ExerciseViewModel, id: Int?, handlers: RequestHandlers) {
            handlers.configureApi { NetworkClients.instance.apiService.deleteDocument(params) }
            // The posted value is the id given to deleteResource, and it may be null.
            handlers.setErrorHandler { viewModel.deleteResult.value = id }
        }
    }
}
