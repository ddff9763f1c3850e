/*
 * Shows one suggestion passed in as entity: its content, plus its reply only when that reply is
 * not empty.
 */
package com.qy.xyyixin.ui.suggest

import android.os.Bundle
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.entity.SuggestEntity
import com.qy.xyyixin.databinding.SuggestDetailBinding
import app.ext.setVisibleOrGone
import com.aleyn.annotation.Route

@Route(path = "/app/suggestionDetail")
class SuggestDetailActivity : BaseActivity() {

  private lateinit var binding: SuggestDetailBinding

  /**
   * Stays null when no entity is injected. bindSuggest then sets null texts and hides the reply.
   */
  var entity: SuggestEntity? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = SuggestDetailBinding.inflate(layoutInflater)
    setContentView(binding.root)

    bindSuggest()
  }

  private fun bindSuggest() {
    binding.tvSuggestContent.text = entity?.content
    // A null entity and a null reply both make show false, because isNullOrEmpty treats null as
    // empty.
    val show = !entity?.reply.isNullOrEmpty()
    binding.tvSuggestReply.setVisibleOrGone(show)
    binding.tvSuggestReply.text = entity?.reply
  }
}
