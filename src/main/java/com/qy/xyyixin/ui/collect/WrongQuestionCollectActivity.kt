/*
 * Lists the user's collected wrong questions in a pull-to-refresh, paged list. Opening the screen
 * auto-refreshes. Refresh and load-more set page and isRefresh before asking ExerciseViewModel for
 * that page. One observer of wrongQuestionCollectList reads those flags to stop the matching
 * indicator, replace or extend the adapter's list, and turn load-more on or off. Tapping a row
 * opens an exercise containing just that question.
 */
package com.qy.xyyixin.ui.collect

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.ApiResult
import com.qy.xyyixin.entity.ChapterEntity
import com.qy.xyyixin.entity.WrongQuestionCollectWrapper
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DividerDecoration
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import com.qy.xyyixin.databinding.ActivityWrongQuestionCollectBinding
import app.ext.DimenUtils

@Route(path = "/app/wrongQuestionCollect")
class WrongQuestionCollectActivity : BaseActivity() {

    private lateinit var binding: ActivityWrongQuestionCollectBinding
    /**
     * This supplies both loadWrongQuestionCollect requests and the wrongQuestionCollectList
     * results the observer consumes.
     */
    private val viewModel by viewModels<ExerciseViewModel>()

    private val adapter = WrongQuestionAdapter()

    /**
     * The page number and refresh flag are written by reloadFirstPage and loadNextPage just before
     * each request. The observer reads them to tell whether a result is a first page or an
     * appended page.
     */
    var page = 1
    var isRefresh = true

    private fun bindListeners() {
        binding.refreshLayout.setEnableRefresh(true)
        // Load-more starts disabled. The observer enables it only once the server's total exceeds
        // the number of items shown.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            reloadFirstPage()
        }
        binding.refreshLayout.setOnLoadMoreListener { refreshLayout ->
            loadNextPage()
        }
        // A row whose question_id is null does nothing. Otherwise, the exercise opens on a
        // ChapterEntity built from that single id with notReport set.
        adapter.setOnItemClickListener { _, _, position ->
            val collect = adapter.getItem(position)
            collect?.question_id?.let {
                val chapterEntity = ChapterEntity(
                    questionIds = listOf(it),
                    notReport = true
                )
                AppRouter.openExercise(this@WrongQuestionCollectActivity, chapterEntity)
            }
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Rows are separated by a 10 dp divider.
        binding.recyclerView.addItemDecoration(DividerDecoration(DimenUtils.dp(10)))
    }

    private fun observeData() {
        viewModel.run {
            val owner: LifecycleOwner = this@WrongQuestionCollectActivity
            // The observer stops whichever indicator matches the last request before inspecting
            // the result, so a spinner never stays on after an error or an empty response.
            wrongQuestionCollectList.observe(owner) { result ->
                if (isRefresh) {
                    binding.refreshLayout.finishRefresh()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
                // The page was advanced before the request, so the next load-more asks for it again.
                if (result is ApiResult.Error && !isRefresh) page -= 1
                if (result is ApiResult.Success) {
                    // A success with null data returns here, leaving the list and the load-more
                    // state unchanged.
                    val resourceListResult: WrongQuestionCollectWrapper = result.data ?: return@observe
                    val total = resourceListResult.total ?: 0
                    if (isRefresh) {
                        // The empty-state view is shown only when the first page comes back empty
                        // or null.
                        adapter.isStateViewEnable = resourceListResult.list.isNullOrEmpty()
                        adapter.submitList(resourceListResult.list)
                    } else {
                        // Later pages are appended. A null list adds nothing, but the total check
                        // below still runs.
                        resourceListResult.list?.let { adapter.addAll(it) }
                    }
                    // Load-more stays enabled only while the server reports more items than are shown.
                    if (total > adapter.items.size) {
                        // For example, with total 25 and 20 rows shown, load-more stays on. After
                        // the next page adds 5 rows, 25 is no longer greater than 25, so it turns
                        // off.
                        binding.refreshLayout.setEnableLoadMore(true)
                    } else {
                        binding.refreshLayout.setEnableLoadMore(false)
                    }
                }
            }
        }
    }

    /**
     * The page is incremented before the request. The observer rolls it back if this request
     * fails.
     */
    fun loadNextPage() {
        this.page += 1
        isRefresh = false
        viewModel.loadWrongQuestionCollect(page)
    }

    /**
     * This resets to page 1, so the observer replaces the list instead of appending to it.
     */
    fun reloadFirstPage() {
        page = 1
        isRefresh = true
        viewModel.loadWrongQuestionCollect(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before the helpers below run, since all of them use it.
        binding = ActivityWrongQuestionCollectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initRecyclerView()
        bindListeners()
        observeData()
        // This starts the first load through the refresh listener, so it follows the same
        // reloadFirstPage path as a manual pull.
        binding.refreshLayout.autoRefresh()
    }
}
