/*
 * Drives the resource tab, and the screens it leads to, against the test backend. openResources
 * builds MainActivity, switches to the resource tab and waits for four category pages. shownList
 * waits until the child page named by a tab shows a given number of items, and titles lays the
 * list out to read every title. The tests cover opening and sharing a PDF, removing a category in
 * the type dialog, search with its saved history, and uploading a picked PDF that then shows in
 * the own list and can be deleted. pick fakes the system document picker through the shadow
 * content resolver.
 */
package com.qy.xyyixin.ui.resource

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.qy.xyyixin.R
import com.qy.xyyixin.TestBackend
import com.qy.xyyixin.dialog.ResourceTypeDialog
import com.qy.xyyixin.logIn
import com.qy.xyyixin.ui.MainActivity
import com.qy.xyyixin.ui.news.afterThrottle
import com.qy.xyyixin.ui.news.itemAt
import com.qy.xyyixin.ui.resource.search.ResourceSearchActivity
import com.qy.xyyixin.ui.resource.upload.UploadResourceActivity
import com.qy.xyyixin.ui.resource.view.PdfActivity
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowToast

/** Resource categories and lists, the PDF viewer, the type dialog, search and upload. */
@RunWith(RobolectricTestRunner::class)
class ResourceTest {

    private fun openResources(): Pair<MainActivity, ResourceFragment> {
        TestBackend.server
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_resource).performClick()
        val resources = main.supportFragmentManager.fragments.filterIsInstance<ResourceFragment>().single()
        // Four pages is the starting category count. The type-dialog test expects three once one
        // is removed.
        waitUntil { resources.pager().adapter?.itemCount == 4 }
        return main to resources
    }

    private fun ResourceFragment.pager() = requireView().findViewById<ViewPager2>(R.id.view_pager2)

    private fun ResourceFragment.shownList(tab: String, count: Int): RecyclerView {
        var list: RecyclerView? = null
        waitUntil {
            // Looked up again on each poll, since the page fragment or its view may not exist yet.
            // The cast expects every child fragment to be a ResourceItemFragment.
            list = childFragmentManager.fragments.find { (it as ResourceItemFragment).entity?.name == tab }?.view?.findViewById(R.id.recycler_view)
            list?.adapter?.itemCount == count
        }
        return list!!
    }

    /**
     * Each item goes through itemAt, which lays the list out first so that a holder exists for the
     * position.
     */
    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map {
        itemAt(it).findViewById<TextView>(R.id.tv_title).text.toString()
    }

    @Test
    fun categoryListOpensPdfThatSharesItsUrl() {
        val (main, resources) = openResources()
        val list = resources.shownList("历年真题", 1)
        assertEquals(listOf("2024年护士资格真题"), list.titles())

        // The click goes to the row's content area, not the whole item view.
        list.itemAt(0).findViewById<View>(R.id.layout_content).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(PdfActivity::class.java.name, intent.component?.className)
        val pdf = Robolectric.buildActivity(PdfActivity::class.java, intent).setup().get()
        assertEquals("2024年护士资格真题", pdf.findViewById<TextView>(R.id.tv_title).text.toString())
        pdf.findViewById<View>(R.id.iv_share).performClick()
        // Share goes through a chooser, so the actual send intent sits in EXTRA_INTENT and carries
        // the file url as its text.
        val shared = shadowOf(pdf).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(TestBackend.server.baseUrl + "files/doc-1.pdf", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun typeDialogRemovesACategoryFromTheTabs() {
        val (main, resources) = openResources()
        main.findViewById<View>(R.id.btn_type).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is ResourceTypeDialog } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<ResourceTypeDialog>().single()
        // Edit mode comes first, then clicking item 1 of the user's categories removes it. Closing
        // the dialog applies the change to the tabs.
        dialog.binding.btnEdit.performClick()
        dialog.binding.recyclerViewMy.itemAt(1).performClick()
        dialog.binding.ivClose.performClick()
        waitUntil { resources.pager().adapter?.itemCount == 3 }
        // The removal is saved in StudyPrefs, which keeps the other three categories in their
        // order.
        assertEquals(listOf("历年真题", "复习笔记", "我的"), StudyPrefs.resource_titles.map { it.name })
    }

    @Test
    fun searchListsMatchesAndKeepsHistory() {
        TestBackend.server
        val search = Robolectric.buildActivity(ResourceSearchActivity::class.java).setup().get()
        val history = search.findViewById<RecyclerView>(R.id.rv_history)
        for ((word, title) in listOf("笔记" to "基础护理学复习笔记", "真题" to "2024年护士资格真题")) {
            // Waits out the one-second click debounce before each search.
            afterThrottle()
            search.findViewById<TextView>(R.id.et_search).text = word
            search.findViewById<View>(R.id.btn_search).performClick()
            var list: RecyclerView? = null
            waitUntil {
                list = search.supportFragmentManager.findFragmentById(R.id.container)?.view?.findViewById(R.id.recycler_view)
                // Each word must give exactly its one matching title before the next search runs.
                list?.adapter?.itemCount == 1 && list!!.titles() == listOf(title)
            }
        }
        assertEquals(2, history.adapter!!.itemCount)
        // History lists the latest search first.
        assertEquals(listOf("真题", "笔记"), StudyPrefs.getSearchHistory())
        assertTrue(search.findViewById<View>(R.id.tv_title_history).isShown)
    }

    /** A picked document as the system picker hands it over: a content URI with a display name. */
    private fun pick(activity: Activity, name: String, bytes: ByteArray) {
        val uri = Uri.parse("content://picker/" + name)
        val resolver = shadowOf(activity.contentResolver)
        // The cursor returns the name for any column, so the upload screen reads it as the file's
        // display name.
        resolver.setCursor(uri, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = name
            override fun close() {}
        })
        // Serves these bytes as the file's content for that uri.
        resolver.registerInputStream(uri, bytes.inputStream())
        activity.findViewById<View>(R.id.layout_upload).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The picker request must ask for PDF documents.
        assertEquals("application/pdf", request.type)
        // Hands the uri back as the picker's result, as the framework would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun uploadedPdfShowsInOwnListAndCanBeDeleted() {
        TestBackend.server
        logIn("13900005141")
        val upload = Robolectric.buildActivity(UploadResourceActivity::class.java).setup().get()
        // A pick with a non-PDF name and content is refused with a toast.
        pick(upload, "notes.txt", "text".toByteArray())
        assertEquals("请选择PDF文件", ShadowToast.getTextOfLatestToast())
        // Waits out the debounce so the second pick's click is accepted.
        afterThrottle()
        pick(upload, "my-notes.pdf", "%PDF-1.4 test".toByteArray())
        waitUntil { ShadowToast.getTextOfLatestToast() == "上传成功" }

        val (_, resources) = openResources()
        // Switches straight to page 3, the own list, so its page fragment gets created.
        resources.pager().setCurrentItem(3, false)
        val own = resources.shownList("我的", 1)
        // The title is the picked file name without its .pdf extension.
        assertEquals(listOf("my-notes"), own.titles())
        // The owner mark is shown on the user's own upload, and delete then empties the list.
        assertTrue(own.itemAt(0).findViewById<View>(R.id.iv_owner).isShown)
        own.itemAt(0).findViewById<View>(R.id.iv_delete).performClick()
        waitUntil { own.adapter!!.itemCount == 0 }
    }
}
