/*
 * Hosts the suggestion screen, which shows either the publish form or the existing list in one
 * container. If isPublish is true, set from route parameters by the generated injector, it adds
 * the publish form and hides the publish icon. Otherwise it fetches the list, and the suggestList
 * observer shows the list fragment or, when the list is null or empty, the publish form. Event
 * code 5, posted after a successful submission, triggers a refetch so the shown list updates.
 */
package com.qy.xyyixin.ui.suggest

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.databinding.SuggestBinding
import app.ext.hide
import app.ext.setDebouncedClickListener
import app.ext.show
import event.Keep
import com.aleyn.annotation.Route
import com.qy.xyyixin.R

@Keep
@Route(path = "/app/suggestion")
class SuggestActivity : BaseActivity() {

  private lateinit var binding: SuggestBinding
  private val viewModel by viewModels<UserViewModel>()

  /**
   * Read only once, in loadContent during onCreate, so changing it later does not switch the
   * content.
   */
  var isPublish: Boolean = false

  /**
   * 发布建议icon
   */
  val closeIcon: View by lazy {
    binding.appBar.findViewById<View>(R.id.iv_publish_suggest)
  }

  /**
   * 设置发布建议icon的点击事件
   */
  private fun setupCloseIcon() {
    closeIcon.setDebouncedClickListener {
      // Passes true, so the opened screen can show the publish form rather than the list.
      AppRouter.openSuggestion(this, true)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SuggestBinding.inflate(layoutInflater)
    setContentView(binding.root)

    initPlaceholder()
    setupCloseIcon()
    // 加载Content
    loadContent()
    // Registering after the fetch has started still works, because LiveData delivers its latest
    // value to a new observer.
    observeModels()
  }

  private fun initPlaceholder() {
  }

  fun loadContent() {
    if (isPublish) { //发布反馈和建议
      closeIcon.hide()
      // Uses add on the empty container. The list observer uses replace, so later refetches swap
      // out whatever fragment is showing.
      supportFragmentManager.beginTransaction()
        .add(R.id.container, PublishSuggestFragment())
        .commit()
    } else {
      viewModel.fetchSuggestList()
    }
  }

  override fun handleEvent(event: Event) {
    super.handleEvent(event)
    when (event.code) {
      // 发布建议成功
      5 -> {
        // Refetching sends a new value to suggestList, and the observer then replaces the
        // container content.
        viewModel.fetchSuggestList()
      }
    }
  }

  /**
   * 观察建议列表
   */
  private fun observeModels() {
    viewModel.suggestList.observe(this) { list ->
      supportFragmentManager.beginTransaction()
        .replace(R.id.container, if (list.isNullOrEmpty()) {
          closeIcon.hide()
          PublishSuggestFragment()
        } else {
          closeIcon.show()
          SuggestListFragment.newInstance(list)
        })
        .commit()
    }
  }
}
