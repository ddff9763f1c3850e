package com.qy.xyyixin.utils

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.aleyn.router.LRouter
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.SuggestEntity

/**
 * Route paths and key names are plain string literals, so a wrong one still compiles and only
 * shows up when that screen is opened.
 */
object ExamNavigator {

    fun openWeb(context: Context, url: String) {
        LRouter.build("/app/web")
            .y("url", url)
            .p(context)
    }

    fun openWrongQuestionCollect(context: Context) {
        LRouter.build("/app/wrongQuestionCollect").p(context)
    }

    fun openAboutUs(context: Context) {
        LRouter.build("/app/aboutUs").p(context)
    }

    fun openAccountSetting(context: Context) {
        LRouter.build("/app/accountSetting").p(context)
    }

    fun openCalendar(context: Context) {
        LRouter.build("/app/calendar").p(context)
    }

    fun openChangePhone(context: Context) {
        LRouter.build("/app/changePhone").p(context)
    }

    fun openChapter(context: Context) {
        LRouter.build("/app/chapter").p(context)
    }

    fun openTestDetail(context: Context) {
        LRouter.build("/app/testdetail").p(context)
    }

    fun openDownloadDb(context: Context) {
        LRouter.build("/app/downloadDb").p(context)
    }

    fun openExamDate(context: Context) {
        LRouter.build("/app/examDate").p(context)
    }

    fun openExamGenerate(context: Context) {
        LRouter.build("/app/examGenerate").p(context)
    }

    fun openExamHistory(context: Context) {
        LRouter.build("/app/examHistory").p(context)
    }

    fun openExamType(context: Context) {
        LRouter.build("/app/examType").p(context)
    }

    fun openExercise(context: Context, chapterEntity: ChapterEntity) {
        LRouter.build("/app/exercise")
            .x("chapterEntity", chapterEntity)
            .p(context)
    }

    fun openLogin(context: Context) {
        LRouter.build("/app/login").p(context)
    }

    fun openMain(context: Context) {
        LRouter.build("/app/main").p(context)
    }

    fun openNewsDetail(context: Context, id: Int) {
        LRouter.build("/app/newsDetail")
            .w("id", id)
            .p(context)
    }

    /**
     * Both values may be null and are passed on without a check.
     */
    fun openPdf(context: Context, title: String?, url: String?) {
        LRouter.build("/app/pdf")
            .y("title", title)
            .y("url", url)
            .p(context)
    }

    fun openPhoneLogin(context: Context) {
        LRouter.build("/app/phoneLogin").p(context)
    }

    fun openPreviousExamGenerate(context: Context) {
        LRouter.build("/app/previousExamGenerate").p(context)
    }

    fun openResourceSearch(context: Context) {
        LRouter.build("/app/resourceSearch").p(context)
    }

    /**
     * The caller must register this launcher before it reaches STARTED, as the Activity Result API
     * requires. The result comes back through that caller's callback.
     */
    fun openSelectCity(context: Context, launch: ActivityResultLauncher<Intent>) {
        LRouter.build("/app/selectCity")
            .u(launch)
            .p(context)
    }

    /**
     * The same launcher rule applies as for openSelectCity. isReselect defaults to false, so
     * callers that omit it send false.
     */
    fun openSelectSubject(context: Context, launch: ActivityResultLauncher<Intent>, isReselect: Boolean = false) {
        LRouter.build("/app/selectSubject")
            .v("isReselect", isReselect)
            .u(launch)
            .p(context)
    }

    fun openShare(context: Context) {
        LRouter.build("/app/share").p(context)
    }

    fun openSuggestion(context: Context, isPublish: Boolean) {
        LRouter.build("/app/suggestion")
            .v("isPublish", isPublish)
            .p(context)
    }

    fun openSuggestionDetail(context: Context, entity: SuggestEntity) {
        LRouter.build("/app/suggestionDetail")
            .x("entity", entity)
            .p(context)
    }

    fun openUploadResource(context: Context) {
        LRouter.build("/app/uploadResource").p(context)
    }
}
