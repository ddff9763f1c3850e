/*
 * Covers the path from subject choice to bank download under Robolectric. Picking a sub-subject on
 * MainActivity saves the choice in StudyPrefs and starts DownloadDbActivity, which fetches the
 * bank zip from the test backend, unzips it and opens HomeFragment. Other tests check several
 * cases: a saved choice is shown again, an installed bank skips the download, and a failing
 * download leaves a toast and no database file. The file also tests FileUtils.unzip and the
 * sub-subject name binding on their own. download() builds a fresh download screen each time, and
 * next() inspects the started-activity queue without consuming it.
 */
package com.qy.xyyixin.ui.info.subject

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.TestBank
import com.qy.xyyixin.ui.MainActivity
import com.qy.xyyixin.ui.home.HomeFragment
import com.qy.xyyixin.ui.info.download.DownloadDbActivity
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.FileUtils
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.entity.SubSubjectEntity
import com.qy.xyyixin.waitUntil
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Subject choice on the main screen → bank download with progress → unzip → subject home. */
@RunWith(RobolectricTestRunner::class)
class SelectSubjectDownloadTest {

    private fun download(): DownloadDbActivity = Robolectric.buildActivity(DownloadDbActivity::class.java).setup().get()

    /**
     * Peeks rather than pops, so polling it in waitUntil keeps the intent. It returns null while
     * nothing has been started.
     */
    private fun next(activity: android.app.Activity) = shadowOf(activity).peekNextStartedActivity()?.component?.className

    @Test
    fun choosingASubSubjectDownloadsItsBankAndOpensTheSubjectHome() {
        TestBackend.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = main.findViewById<RecyclerView>(R.id.rv_sub_subject)
        // Two sub-subjects are shown for the default parent subject.
        waitUntil("sub-subjects shown") { grid.childCount == 2 }
        val second = grid.getChildAt(1)
        assertEquals("初级护师", second.findViewById<TextView>(R.id.tv_name).text.toString())

        // Clicking the second sub-subject saves id 102 with subject 1 and starts the download
        // screen.
        second.performClick()
        assertEquals(102, StudyPrefs.subSubjectId)
        assertEquals(1, StudyPrefs.subjectId)
        assertEquals(DownloadDbActivity::class.java.name, next(main))

        // Built without the queued intent, since the download screen takes the choice from
        // StudyPrefs.subSubjectEntity.
        val screen = download()
        // Waits for the whole download-and-unzip chain, which ends by starting the home screen.
        // The screen then finishes itself with its progress text at 100%.
        waitUntil("subject home opened") { next(screen) == HomeFragment::class.java.name }
        assertTrue(screen.isFinishing)
        assertEquals("100%", screen.binding.progressText.text.toString())
        assertTrue(DatabaseHolder.getDatabaseFile()!!.exists())
        // The unzipped database must open and answer queries: countQuestions over the single id 11
        // returns 5 for this bank.
        assertEquals(5, runBlocking { DatabaseHolder.getDatabase()!!.getQuestionDao().countQuestions(listOf(11)) })
    }

    @Test
    fun aSavedChoiceIsShownAgainAndAnotherSubjectShowsItsOwnSubSubjects() {
        // A saved choice whose third argument is 2, with its bank on the test server. The main
        // screen should show it again on start.
        StudyPrefs.subSubjectEntity = SubSubjectEntity(201, "主管护师(内科护理)", 2, TestBackend.server.baseUrl + "bank/201.zip")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val subjects = main.findViewById<RecyclerView>(R.id.rv_subject)
        val grid = main.findViewById<RecyclerView>(R.id.rv_sub_subject)
        fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name) }
        // Waits until the saved parent's single sub-subject is shown and both parents are listed.
        waitUntil("saved choice shown") { grid.childCount == 1 && subjects.childCount == 2 }
        assertEquals("主管护师(内科护理)", names(grid)[0].text.toString())
        // Selection lives on the name TextViews. The second parent is marked, in line with the 2
        // given to the saved entity.
        assertEquals(listOf(false, true), names(subjects).map { it.isSelected })

        subjects.getChildAt(0).performClick()
        waitUntil("other sub-subjects") { names(grid).map { it.text.toString() } == listOf("护士执业资格", "初级护师") }
        assertEquals(listOf(true, false), names(subjects).map { it.isSelected })

        // Back and forth: each parent still shows its own sub-subjects, and one can be picked.
        subjects.getChildAt(1).performClick()
        // Returning to the saved parent shows its own list again, not the last list loaded.
        waitUntil("saved parent's sub-subjects again") { names(grid).map { it.text.toString() } == listOf("主管护师(内科护理)") }
        subjects.getChildAt(0).performClick()
        waitUntil("first parent's sub-subjects again") { grid.childCount == 2 }
        // Picking from the first parent replaces the saved 201 with 102 and starts the download.
        grid.getChildAt(1).performClick()
        assertEquals(102, StudyPrefs.subSubjectId)
        assertEquals(DownloadDbActivity::class.java.name, next(main))
    }

    @Test
    fun aBankAlreadyInPlaceOpensTheSubjectHomeWithoutDownloading() {
        // With the bank already on disk, the download screen starts home during setup, so no
        // waiting is needed.
        TestBank.install()
        val screen = download()
        assertEquals(HomeFragment::class.java.name, next(screen))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFailedDownloadShowsATipAndStays() {
        // Id 999 with a bank url that this test expects to fail to download.
        StudyPrefs.subSubjectEntity = SubSubjectEntity(999, "无", 1, TestBackend.server.baseUrl + "bank/999.zip")
        val screen = download()
        // The failure shows up as a download_failed toast. The screen stays open and no database
        // file is left.
        waitUntil("error tip") { ShadowToast.getLatestToast() != null }
        assertEquals(screen.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertFalse(DatabaseHolder.getDatabaseFile()!!.exists())
    }

    @Test
    fun unzipWritesEntriesInFoldersAndReportsWhatItCannotUnzip() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "unzip").apply { mkdirs() }
        val zip = File(dir, "bank.zip")
        // The zip holds a folder entry and a file inside it, so unzip must create directories as
        // well as write bytes.
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("db/"))
            it.putNextEntry(ZipEntry("db/101.db"))
            it.write("bank".toByteArray())
        }
        // unzip reports success with true, and the failing cases below return false rather than
        // throwing.
        assertTrue(FileUtils.unzip(zip, File(dir, "out")))
        assertEquals("bank", File(dir, "out/db/101.db").readText())
        assertFalse(FileUtils.unzip(File(dir, "out/db/101.db"), File(dir, "out2"))) // not a zip
        assertFalse(FileUtils.unzip(zip, zip)) // the target is a file, so nothing can be written
    }

    @Test
    fun aSubSubjectNameWithOnlyAClosingBracketShowsWhole() {
        val context = RuntimeEnvironment.getApplication()
        val (name, sub) = TextView(context) to TextView(context)
        // A name with a full-width closing bracket but no opening one must not be split, so all of
        // it goes into the first view.
        SubSubjectAdapter().bindNames("内科护理）", name, sub)
        assertEquals("内科护理）", name.text.toString())
    }
}
