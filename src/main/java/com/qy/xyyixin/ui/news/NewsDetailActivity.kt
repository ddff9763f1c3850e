/*
 * Shows one news item: onCreate inflates the layout, registers the detail observer, and then asks
 * the view model for newsId. The observer fills the title and the HTML content, and shows the
 * source and link lines only when they have text. newsId is assigned from the route's "id"
 * argument by the injector in this package; if it was never set, null is passed to the load.
 */
package com.qy.xyyixin.ui.news

import com.qy.xyyixin.databinding.NewsDetailBinding
import android.os.Bundle
import androidx.activity.viewModels
import app.ext.hide
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import com.qy.xyyixin.R
import androidx.core.text.HtmlCompat
import com.aleyn.annotation.Route

@Route(path = "/app/newsDetail")
class NewsDetailActivity : BaseActivity() {
    /**
     * Null unless set before onCreate reaches the load call.
     */
    var newsId: Int? = null
    lateinit var binding: NewsDetailBinding

    private val viewModel by viewModels<ExerciseViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        observeDetail()
        viewModel.loadNewsDetail(newsId)
    }


    private fun initViews() {

    }


    private fun observeDetail(){
        viewModel.newsDetail.observe(this){ entity ->
            binding.titleBar.setTitle(entity.info?.title)
            // Content is HTML; render it into the text view
            binding.content.text = HtmlCompat.fromHtml(entity.info?.content ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
            // A missing or empty source hides its line; otherwise the value goes into a formatted
            // string resource.
            if (entity.info?.source.isNullOrEmpty()){
                binding.tvSource.hide()
            }else{
                binding.tvSource.text = getString(R.string.news_source_stub, entity.info?.source)
            }
            // The link line works like the source line above.
            if (entity.info?.link.isNullOrEmpty()){
                binding.tvLink.hide()
            }else{
                binding.tvLink.text = getString(R.string.news_link_stub, entity.info?.link)

            }
        }
    }


}
