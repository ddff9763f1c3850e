package com.qy.xyyixin

import android.os.Looper
import com.qy.xyyixin.entity.SubSubjectEntity
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.utils.UserSession
import com.qy.xyyixin.viewmodel.UserViewModel
import java.io.File
import java.net.URL
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Puts a downloaded question bank in place as the subject choice and download screens leave it:
 * the chosen subject saved in StudyPrefs, the server's zip unzipped and opened by DatabaseHolder.
 * Call it inside a test (the app must be running); defaults are the server's first sub-subject.
 */
object TestBank {
    fun install(subId: Int = 101, subName: String = "护士执业资格", parentId: Int = 1, parentName: String = "护士资格"): SubSubjectEntity {
        val url = TestBackend.server.baseUrl + "bank/$subId.zip"
        val entity = SubSubjectEntity(subId, subName, parentId, url)
        StudyPrefs.subjectId = parentId
        StudyPrefs.subjectName = parentName
        StudyPrefs.subSubjectEntity = entity
        val zip = File(MyApplication.getInstance().cacheDir, "$subId.zip")
        URL(url).openStream().use { input -> zip.outputStream().use { input.copyTo(it) } }
        DatabaseHolder.extractDatabase(zip)
        StudyPrefs.setNewUserDbDownloaded(true)
        return entity
    }
}

/** Runs the main looper (its clock too) until [done] holds; fails after 5 s. */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }
}

/** Logs in through the app's own SMS and phone-login calls, with the code the backend sent. */
fun logIn(phone: String) {
    val server = TestBackend.server
    val vm = UserViewModel()
    vm.sendSmsCode(phone)
    waitUntil { server.smsCode(phone) != null }
    vm.phoneLogin(phone, server.smsCode(phone))
    waitUntil { UserSession.isLoggedIn() }
}
