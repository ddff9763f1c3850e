/*
 * Wraps LRouter navigation. Each function builds a request for one route path, puts in the extras
 * that screen reads under fixed key names, and starts it from the given Context. A target must
 * read each extra under the same key and type, e.g. "id" as an Int for the news detail page. Two
 * functions, openSelectCity and openSelectSubject, start their screen through an
 * ActivityResultLauncher so that a result can come back; the rest start their screen without one.
 */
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
object AppRouter {

    /**
     * The url goes in as a String extra under "url"; no scheme or empty check is made here.
     */
    fun openWeb(context: Context, url: String) {
        LRouter.build("/app/web")
            .withString("url", url)
            .navigation(context)
    }

    fun openWrongQuestionCollect(context: Context) {
        LRouter.build("/app/wrongQuestionCollect").navigation(context)
    }

    fun openAboutUs(context: Context) {
        LRouter.build("/app/aboutUs").navigation(context)
    }

    fun openAccountSetting(context: Context) {
        LRouter.build("/app/accountSetting").navigation(context)
    }

    fun openCalendar(context: Context) {
        LRouter.build("/app/calendar").navigation(context)
    }

    fun openChangePhone(context: Context) {
        LRouter.build("/app/changePhone").navigation(context)
    }

    fun openChapter(context: Context) {
        LRouter.build("/app/chapter").navigation(context)
    }

    fun openTestDetail(context: Context) {
        LRouter.build("/app/testdetail").navigation(context)
    }

    fun openDownloadDb(context: Context) {
        LRouter.build("/app/downloadDb").navigation(context)
    }

    fun openExamDate(context: Context) {
        LRouter.build("/app/examDate").navigation(context)
    }

    fun openExamGenerate(context: Context) {
        LRouter.build("/app/examGenerate").navigation(context)
    }

    fun openExamHistory(context: Context) {
        LRouter.build("/app/examHistory").navigation(context)
    }

    fun openExamType(context: Context) {
        LRouter.build("/app/examType").navigation(context)
    }

    /**
     * The chapter travels as a Parcelable extra under "chapterEntity", so ChapterEntity must be
     * Parcelable.
     */
    fun openExercise(context: Context, chapterEntity: ChapterEntity) {
        LRouter.build("/app/exercise")
            .withParcelable("chapterEntity", chapterEntity)
            .navigation(context)
    }

    fun openLogin(context: Context) {
        LRouter.build("/app/login").navigation(context)
    }

    fun openMain(context: Context) {
        LRouter.build("/app/main").navigation(context)
    }

    fun openNewsDetail(context: Context, id: Int) {
        LRouter.build("/app/newsDetail")
            .withInt("id", id)
            .navigation(context)
    }

    /**
     * Both values may be null and are passed on without a check.
     */
    fun openPdf(context: Context, title: String?, url: String?) {
        LRouter.build("/app/pdf")
            .withString("title", title)
            .withString("url", url)
            .navigation(context)
    }

    fun openPhoneLogin(context: Context) {
        LRouter.build("/app/phoneLogin").navigation(context)
    }

    fun openPreviousExamGenerate(context: Context) {
        LRouter.build("/app/previousExamGenerate").navigation(context)
    }

    fun openResourceSearch(context: Context) {
        LRouter.build("/app/resourceSearch").navigation(context)
    }

    /**
     * The caller must register this launcher before it reaches STARTED, as the Activity Result API
     * requires. The result comes back through that caller's callback.
     */
    fun openSelectCity(context: Context, launch: ActivityResultLauncher<Intent>) {
        LRouter.build("/app/selectCity")
            .withActivityLaunch(launch)
            .navigation(context)
    }

    /**
     * The same launcher rule applies as for openSelectCity. isReselect defaults to false, so
     * callers that omit it send false.
     */
    fun openSelectSubject(context: Context, launch: ActivityResultLauncher<Intent>, isReselect: Boolean = false) {
        // "/app/selectSubject" is the route of SelectSubjectPageActivity, which shows the subject
        // fragment as a page of its own.
        LRouter.build("/app/selectSubject")
            .withBoolean("isReselect", isReselect)
            .withActivityLaunch(launch)
            .navigation(context)
    }

    fun openShare(context: Context) {
        LRouter.build("/app/share").navigation(context)
    }

    /**
     * isPublish is sent as a Boolean extra every time, whether true or false, so the suggestion
     * screen always finds the key.
     */
    fun openSuggestion(context: Context, isPublish: Boolean) {
        LRouter.build("/app/suggestion")
            .withBoolean("isPublish", isPublish)
            .navigation(context)
    }

    /**
     * The suggestion travels as a Parcelable extra under "entity".
     */
    fun openSuggestionDetail(context: Context, entity: SuggestEntity) {
        LRouter.build("/app/suggestionDetail")
            .withParcelable("entity", entity)
            .navigation(context)
    }

    fun openUploadResource(context: Context) {
        LRouter.build("/app/uploadResource").navigation(context)
    }
}
