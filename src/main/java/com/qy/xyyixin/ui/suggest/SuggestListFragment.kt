/*
 * Displays a list of suggestions that arrives through the fragment arguments, and opens a detail
 * screen when a row is tapped. newInstance stores the list in the arguments under "list", and
 * lazyList reads it back once, on first use. loadData sets up the RecyclerView and its items, then
 * attaches the click listener. It uses the lateinit binding, so it must run after onCreateView.
 */
package com.qy.xyyixin.ui.suggest

import com.qy.xyyixin.databinding.FragmentSuggestListBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ext.dp
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.SuggestEntity
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.utils.AppRouter

class SuggestListFragment : BaseFragment() {

    companion object {
        fun newInstance(list: List<SuggestEntity>): SuggestListFragment {
            val fragment = SuggestListFragment()
            fragment.arguments = Bundle().apply {
                // The list is copied into an ArrayList because that is the type
                // putParcelableArrayList takes. The key must match the one read in lazyList.
                putParcelableArrayList("list", ArrayList(list))
            }
            return fragment
        }
    }

    private lateinit var binding: FragmentSuggestListBinding
    private val adapter = SuggestAdapter()
    /**
     * This is null when there are no arguments or no "list" entry, and in that case submitList
     * receives null.
     */
    private val lazyList: ArrayList<SuggestEntity>? by lazy {
        arguments?.getParcelableArrayList("list")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RecyclerView {
        binding = FragmentSuggestListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun loadData() {
        setupRecyclerView()
        setupClickListener()
    }

    private fun setupClickListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item: SuggestEntity? = adapter.getItem(position)
            // Taps at a position that has no item are ignored.
            if (item == null) return@setOnItemClickListener
            AppRouter.openSuggestionDetail(requireContext(), item)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerDecoration(dp(10)))
        val items = getItems()
        adapter.submitList(items)
    }

    fun getItems(): List<SuggestEntity>? = lazyList
}
