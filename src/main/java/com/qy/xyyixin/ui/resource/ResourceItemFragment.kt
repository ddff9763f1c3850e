/*
 * Shows one category's paged resource list: ExerciseViewModel.loadResourceList fetches each page,
 * and the results fill a ResourceAdapter inside a SmartRefreshLayout. newInstance passes the
 * category entity in the fragment arguments, and loadData then sets up the list, listeners and
 * observers before the first reload. reload and loadMore set page and refreshing before each
 * request. handleResult reads refreshing to decide whether to replace or append rows and whether
 * to step the page back after a failure. Deletes are sent to the view model, and the row is
 * removed when deleteResult reports the id.
 */
package com.qy.xyyixin.ui.resource

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.ResourceEntityWrapper
import com.qy.xyyixin.entity.ResourceTitleEntity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.qy.xyyixin.databinding.FragmentResourceItemBinding
import app.ext.DimenUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.qy.xyyixin.R

class ResourceItemFragment : BaseFragment() {

    companion object {

        /**
         * The entity is stored under the key "entity", which getEntityArgument reads back with
         * getParcelable.
         */
        fun newInstance(entity: ResourceTitleEntity?): ResourceItemFragment {
            return ResourceItemFragment().apply {
                arguments = bundleOf("entity" to entity)
            }
        }
    }

    private lateinit var binding: FragmentResourceItemBinding
    private val viewModel: ExerciseViewModel by viewModels()
    /**
     * The entity is read lazily on first access. With no entity, requests go out with a null
     * category and isOwner false.
     */
    val entity: ResourceTitleEntity? by lazy {
        getEntityArgument()
    }
    private val categoryId: Int? by lazy {
        readCategoryId()
    }
    private val adapter = ResourceAdapter()
    /**
     * page counts from 1. refreshing tells handleResult whether the pending response belongs to a
     * reload (true) or a load-more (false).
     */
    private var page = 1
    private var refreshing = true
    private var searchContent: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): SmartRefreshLayout {
        binding = FragmentResourceItemBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Non-empty text touches binding, so this must not be called with non-empty text before
     * onCreateView has run.
     */
    fun setSearchContent(content: String) {
        searchContent = content
        applySearch()
    }

    override fun loadData() {
        // initList runs first because it copies the entity's searchContent, which applySearch then
        // uses for the first request.
        initList()
        bindViews()
        observeViewModel()
        applySearch()
    }

    private fun applySearch() {
        // Pull-to-refresh is switched off while a search text is set
        if (!searchContent.isNullOrEmpty()) {
            binding.refreshLayout.setEnableRefresh(false)
            reload()
        } else {
            reload()
        }
    }

    private fun bindViews() {
        // Load-more starts off, and only handleResult turns it on, once the total exceeds the
        // number of loaded items.
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener(::onRefresh)
        binding.refreshLayout.setOnLoadMoreListener(::onLoadMore)

        adapter.setStateViewLayout(requireContext(), R.layout.empty_layout_resource)
        adapter.addOnItemChildClickListener(R.id.iv_delete, ::onDeleteClicked)
        adapter.addOnItemChildClickListener(R.id.layout_content, ::onContentClicked)
    }

    fun onRefresh(refreshLayout: RefreshLayout) {
        reload()
    }

    fun onLoadMore(refreshLayout: RefreshLayout) {
        loadMore()
    }

    /**
     * Only the delete request is sent here, and items without an id are ignored. The row is
     * removed later by scrollToItem.
     */
    fun onDeleteClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)
        item?.id?.let {
            viewModel.deleteResource(it)
        }
    }

    fun onContentClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.getItem(position)
        AppRouter.openPdf(requireContext(), item?.title, item?.url)
    }

    private fun initList() {
        searchContent = entity?.searchContent
        val mgr = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = mgr
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            DividerDecoration(
                DimenUtils.dp(10)
            )
        )
    }

    private fun loadMore() {
        // The page is advanced before the request, for example from 1 to 2.
        page++
        refreshing = false
        viewModel.loadResourceList(
            entity?.category_id,
            page,
            entity?.isOwner ?: false,
            searchContent
        )
    }

    private fun observeViewModel() {
        viewModel.resourceList.observe(this) {
            handleResult(it)
        }
        viewModel.deleteResult.observe(this) {
            scrollToItem(it)
        }
    }

    // Removes the item with the given id from the list
    fun scrollToItem(newsId: Int?) {
        // An id that is not in the list leaves the adapter unchanged.
        val index = adapter.items.indexOfFirst { it.id == newsId }
        if (index != -1) {
            adapter.removeAt(index)
        }
    }

    private fun handleResult(result: ApiResult<*>?) {
        // The spinner is stopped before the outcome is checked, so a failed request still ends the
        // animation.
        if (refreshing) {
            binding.refreshLayout.finishRefresh()
        } else {
            binding.refreshLayout.finishLoadMore()
        }
        if (result !is ApiResult.Success<*>) {
            // The page was advanced before the request, so the next load-more asks for it again.
            if (!refreshing) page--
            return
        }
        // Successful data that is null or not a wrapper ends here, and the list stays unchanged.
        val data = result.data as ResourceEntityWrapper? ?: return
        val total = data.total ?: 0
        if (refreshing) {
            // A reload replaces the whole list and shows the empty layout only for an empty page.
            // A load-more appends rows and leaves the state view as it was.
            adapter.isStateViewEnable = data.list.isNullOrEmpty()
            adapter.submitList(data.list)
        } else {
            data.list?.let {
                adapter.addAll(it)
            }
        }

        // For example, a total of 25 with 20 rows loaded keeps load-more on. Once the next page
        // brings the count to 25, load-more is turned off.
        if (total <= adapter.items.size) {
            binding.refreshLayout.setEnableLoadMore(false)
        } else {
            binding.refreshLayout.setEnableLoadMore(true)
        }
    }

    private fun reload() {
        // A refresh always restarts at page 1, so handleResult replaces the list instead of
        // appending to it.
        page = 1
        refreshing = true
        viewModel.loadResourceList(
            entity?.category_id,
            page,
            entity?.isOwner ?: false,
            searchContent
        )
    }

    private fun readCategoryId(): Int? {
        return entity?.category_id
    }

    private fun getEntityArgument(): ResourceTitleEntity? {
        return arguments?.getParcelable("entity")
    }
}
