/*
 * Lets the user write and submit a suggestion. The confirm button trims the input, shows a toast
 * when it is empty, and otherwise sends it to the view model. When the view model reports a
 * result, the fragment shows a success toast, posts event code 5 so the list screen refetches, and
 * then finishes its host activity.
 */
package com.qy.xyyixin.ui.suggest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.utils.EventBusHelper
import com.qy.xyyixin.viewmodel.UserViewModel
import com.qy.xyyixin.databinding.PublishSuggestBinding
import app.ext.setDebouncedClickListener
import app.ext.showToast
import com.qy.xyyixin.R

class PublishSuggestFragment : BaseFragment() {

  private lateinit var binding: PublishSuggestBinding
  private val viewModel by viewModels<UserViewModel>()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): NestedScrollView {
    binding = PublishSuggestBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun loadData() {
    setupSureButton()
    observeModels()
  }

  /**
   * 点击确认提交建议
   */
  private fun setupSureButton() {
    binding.btnSure.setDebouncedClickListener {
      submitSuggest()
    }
  }

  private fun observeModels() {
    // Every value posted to addSuggestResult counts as success, whatever it holds, because the
    // observer never inspects it.
    viewModel.addSuggestResult.observe(this) {
      showToast(R.string.publish_suggest_success)
      // 通知建议列表刷新
      EventBusHelper.post(Event(5))
      // This finishes the whole host activity instead of removing only this fragment.
      requireActivity().finish()
    }
  }

  /**
   * 校验输入内容并提交建议
   */
  fun submitSuggest() {
    // Because the text is trimmed, input made only of spaces or newlines is rejected as empty.
    val content = binding.etInput.text.toString().trim()
    if (content.isEmpty()) {
      showToast(R.string.input_suggest)
    } else {
      viewModel.addSuggest(content, 1)
    }
  }
}
