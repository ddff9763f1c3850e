/*
 * Shows a search box above a list of past queries laid out with FlexboxLayoutManager. A search can
 * start from the button, the keyboard's search action or a tap on a history entry. Each one trims
 * the input, shows results in a ResourceItemFragment and records the query in StudyPrefs. The
 * fragment is created on the first search only, and later searches just pass it the new text, so
 * searchFragment decides between adding and updating.
 */
package com.qy.xyyixin.ui.resource.search

import com.qy.xyyixin.databinding.ResourceSearchBinding
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.google.android.flexbox.FlexboxLayoutManager
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.ui.resource.ResourceItemFragment
import com.qy.xyyixin.utils.StudyPrefs
import adapter.ResourceSearchAdapter
import app.ext.*
import com.aleyn.annotation.Route
import com.qy.xyyixin.R

/**
 * 搜索资源界面。
 */
@Route(path = "/app/resourceSearch")
class ResourceSearchActivity : BaseActivity() {

    private lateinit var binding: ResourceSearchBinding
    private val adapter = ResourceSearchAdapter()
    /**
     * Null until the first non-empty search; after that it holds the one fragment placed in
     * R.id.container, which later searches reuse.
     */
    private var searchFragment: ResourceItemFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ResourceSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        binding.rvHistory.layoutManager = FlexboxLayoutManager(this)
        binding.rvHistory.adapter = adapter
        showHistory(StudyPrefs.getSearchHistory())

        // The keyboard is opened from a callback posted to the search field 100 ms later, not
        // directly inside onCreate.
        binding.etSearch.postDelayed({
            showKeyboard(binding.etSearch)
        }, 100)
    }

    private fun bindListeners() {
        binding.ivBack.setDebouncedClickListener { finish() }

        binding.btnSearch.setDebouncedClickListener { performSearch() }

        // The entry is copied into etSearch first, because performSearch reads its query only from
        // that field.
        adapter.setOnItemClickListener { _, _, position ->
            binding.etSearch.setText(adapter.getItem(position))
            performSearch()
        }
        // Returns true only for the search action, so that event is consumed; any other action
        // returns false and keeps its default handling.
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                performSearch()
                true
            } else false
        }
    }

    fun performSearch() {
        val content = binding.etSearch.text.toString().trim()
        // Whitespace-only input trims to empty, so "  " shows the toast and changes neither the
        // results nor the history.
        if (content.isEmpty()) {
            showToast(R.string.please_input_search_content)
            return
        }

        val fragment = searchFragment
        // The first search builds the fragment with the query in ResourceTitleEntity.searchContent
        // and replaces the container's content with it.
        if (fragment == null) {
            val fragment = ResourceItemFragment.newInstance(ResourceTitleEntity(searchContent = content))
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()
            searchFragment = fragment
        } else {
            fragment.setSearchContent(content)
        }

        // addSearchHistory returns the updated list, which is shown as is rather than read back
        // from prefs.
        val newHistory = StudyPrefs.addSearchHistory(content)
        showHistory(newHistory)
    }

    fun showHistory(history: List<String>) {
        // The heading is hidden for an empty list, but the adapter receives the list either way.
        if (history.isNotEmpty()) {
            binding.tvTitleHistory.show()
        } else {
            binding.tvTitleHistory.hide()
        }
        adapter.setList(history)
    }
}
