/*
 * Hosts a tabbed pager of resource categories. loadData wires the click handlers, observes the
 * view model's category list and then requests it. Each load rebuilds the full list with a
 * trailing mine entry, picks the visible tabs from StudyPrefs or the first five categories, and
 * rebuilds the ViewPager2 adapter and tab indicator. The type dialog gets both lists, and its
 * callback re-reads the tabs from StudyPrefs and rebuilds the pager, so tabTitles must be refilled
 * before setupViewPager runs.
 */
package com.qy.xyyixin.ui.resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.qy.xyyixin.databinding.FragmentResourceBinding
import app.ext.dp
import app.ext.setDebouncedClickListener
import app.bigdata.BigDataReporter
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.dialog.ResourceTypeDialog
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.StudyPrefs
import com.qy.xyyixin.utils.TabIndicatorHelper
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import androidx.viewpager2.adapter.FragmentStateAdapter

class ResourceFragment : BaseFragment() {

    companion object

    private val viewModel: ExerciseViewModel by viewModels()

    private lateinit var binding: FragmentResourceBinding

    /**
     * Categories shown as pages, indexed by pager position in createFragment and onTabSelected, so
     * its size must match the adapter's item count.
     */
    private var tabTitles = ArrayList<ResourceTitleEntity>()
    /**
     * Every loaded category plus the mine entry, offered to the type dialog as the choices.
     */
    private var allTitles = ArrayList<ResourceTitleEntity>()

    // ── loadData stages ───────────────────────────────────────────────────

    override fun loadData() {
        prepareViews()
        bindClickListeners()
        observeTitles()
        // Called after the observer is registered, so the loaded list reaches onTitlesLoaded.
        viewModel.loadResourceCategories()
    }

    private fun prepareViews() {}

    private fun bindClickListeners() {
        binding.ivAdd.setDebouncedClickListener { onAddClick(it) }
        binding.ivSearch.setDebouncedClickListener { onSearchClick(it) }
        binding.btnType.setOnClickListener { onTypeButtonClick(it) }
    }

    private fun observeTitles() {
        viewModel.resourceCategories.observe(this, Observer { onTitlesLoaded(it) })
    }

    // ── Event handlers ────────────────────────────────────────────────────

    private fun onAddClick(view: View) {
        AppRouter.openUploadResource(requireContext())
        BigDataReporter.reportEventWithParams("det", "tj")
    }

    private fun onSearchClick(view: View) {
        AppRouter.openResourceSearch(requireContext())
        BigDataReporter.reportEventWithParams("det", "ss")
    }

    private fun onTypeButtonClick(view: View) {
        showTypeDialog()
    }

    private fun onTabSelected(position: Int) {
        val name = tabTitles[position].name
        BigDataReporter.reportEventWithParams("det", "zl", name ?: "")
    }

    // ── Shared operations ─────────────────────────────────────────────────

    private fun onTitlesLoaded(begin: MutableList<ResourceTitleEntity>?) {
        allTitles.clear()
        begin?.let { allTitles.addAll(it) }
        // The mine entry (isOwner = true) always goes last, so allTitles is never empty, even when
        // the load returns null.
        allTitles.add(ResourceTitleEntity(name = "我的", isOwner = true))

        tabTitles.clear()
        val types = StudyPrefs.resource_titles.toMutableList()
        // With no saved selection, the first five entries become tabs: three loaded categories
        // give those three plus the mine entry, while ten give only the first five categories and
        // no mine entry.
        if (types.isEmpty()) types.addAll(allTitles.take(5))
        tabTitles.clear()
        tabTitles.addAll(types)
        setupViewPager()
    }

    private fun onTypesChanged() {
        val types = StudyPrefs.resource_titles
        tabTitles.clear(); tabTitles.addAll(types)
        setupViewPager()
    }

    private fun showTypeDialog() {
        ResourceTypeDialog.show(requireActivity(), allTitles, tabTitles) { onTypesChanged() }
    }

    private fun setupViewPager() {
        // A new adapter is built on each call, so pages are recreated from the current tabTitles
        // rather than updated in place.
        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment =
                ResourceItemFragment.newInstance(tabTitles[position])

            override fun getItemCount(): Int = tabTitles.size
        }
        // Child 0 is ViewPager2's inner RecyclerView, and turning off its overscroll removes the
        // edge glow.
        binding.viewPager2.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        // The limit equals the tab count, so every page is created and kept alive beside the
        // current one.
        binding.viewPager2.setOffscreenPageLimit(tabTitles.size)
        TabIndicatorHelper(
            context   = requireContext(),
            magicIndicator = binding.magicIndicator,
            viewPager = binding.viewPager2,
            titles    = tabTitles.map { it.name ?: "" },
            padding   = dp(6),
            onPageSelected = { onTabSelected(it) }
        ).bind()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ConstraintLayout {
        binding = FragmentResourceBinding.inflate(inflater, container, false)
        return binding.root
    }
}
