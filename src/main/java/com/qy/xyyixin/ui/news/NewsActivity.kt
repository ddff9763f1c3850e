/*
 * Shows a paged news list with pull-to-refresh and load-more, and opens a news item's detail when
 * its row is tapped. loadData sets up the list, the listeners and the observer, then starts a
 * refresh whose listener calls refresh(). Both refresh() and loadMore() ask the view model for a
 * page. The page and refreshing fields they set tell the observer whether to replace or append the
 * items, which spinner to stop, and what to undo on failure.
 */
package com.qy.xyyixin.ui.news

import com.qy.xyyixin.databinding.NewsBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.DimenUtils
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.viewmodel.ExerciseViewModel

class NewsActivity : BaseFragment() {
    lateinit var binding: NewsBinding
    private val viewModel by viewModels<ExerciseViewModel>()
    private val adapter = NewsAdapter()
    var page = 1
    /**
     * One flag for all requests, so it always describes the most recent request, whether refresh
     * or load-more.
     */
    var refreshing = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout {
        binding = NewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun loadData() {
        initRecyclerView()
        setListeners()
        observeData()
        // Runs after the listeners and observer are in place, so the first refresh has a handler
        // and a consumer.
        binding.refreshLayout.autoRefresh()
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerDecoration(DimenUtils.dp(10)))
    }

    private fun setListeners() {
        binding.refreshLayout.setEnableRefresh(true)
        // Load-more starts off; the observer turns it on only once the server reports more items
        // than are loaded.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener() {
            refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Rows with no item or no id do nothing when tapped.
            val id = item?.id
            if (id != null) {
                AppRouter.openNewsDetail(requireContext(), id)
            }
        }
    }

    private fun refresh() {
        page = 1
        refreshing = true
        viewModel.loadNewsList(page)
    }

    private fun loadMore() {
        // The page number moves ahead before the request is made; the error branch moves it back.
        page++
        refreshing = false
        viewModel.loadNewsList(page)
    }

    private fun observeData() {
        viewModel.newsList.observe(this) {
            // The spinner for the current request stops first, on success and on error alike.
            if (refreshing) {
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
            when (it) {
                is ApiResult.Success -> {
                    it.data?.let { info ->
                        val total = info.total ?: 0
                        if (refreshing) {
                            // The empty-state view shows only when the first page comes back null
                            // or empty.
                            adapter.isStateViewEnable = info.list.isNullOrEmpty()
                            adapter.submitList(info.list)
                        } else {
                            info.list?.let { list ->
                                adapter.addAll(list)
                            }
                        }
                        // Load-more stays enabled only while items remain on the server
                        if (total <= adapter.items.size) {
                            // For example, a total of 25 with 20 loaded keeps load-more on. Once a
                            // load-more adds the last 5, 25 <= 25 turns it off. A missing total
                            // counts as 0, so it turns load-more off.
                            binding.refreshLayout.setEnableLoadMore(false)

                        } else {
                            binding.refreshLayout.setEnableLoadMore(true)
                        }
                    }
                }
                is ApiResult.Error -> {
                    // The page was advanced before the request, so the next load-more asks for it again.
                    if (!refreshing) page--
                }
            }
        }
    }
}
