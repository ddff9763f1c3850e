/*
 * Hosts a WebViewFragment for the URL passed in the "url" intent extra, with a back button that
 * closes the screen. onCreate inflates the layout, adds the fragment to R.id.container and wires
 * up ivBack. The URL is read lazily on the first getUrl call. A missing extra becomes an empty
 * string, which the fragment skips loading.
 */
package com.qy.xyyixin.ui.web

import com.qy.xyyixin.databinding.ActivityWebViewBinding
import android.os.Bundle
import android.view.View
import app.ext.setDebouncedClickListener
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.R

/**
 * 通用 WebView Activity：接收 URL 并通过 WebViewFragment 展示网页。
 */
@Route(path = "/app/web")
class WebViewActivity : BaseActivity() {

    private lateinit var binding: ActivityWebViewBinding
    private val urlLazy = lazy { readUrlExtra() }

    // ==================== 初始化 ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated without being attached, so setContentView then installs its root
        // as the whole content.
        binding = ActivityWebViewBinding.inflate(layoutInflater, decorViewGroup, false)
        setContentView(binding.root)
        showWebFragment()
        binding.ivBack.setDebouncedClickListener { onBackClick(it) }
    }

    // ==================== 数据处理 ====================

    /**
     * 从 Intent 读取 URL，缺省时返回空字符串。
     */
    private fun readUrlExtra(): String {
        return intent?.getStringExtra("url").orEmpty()
    }

    private fun getUrl(): String = urlLazy.value

    // 加载 WebViewFragment
    private fun showWebFragment() {
        // The fragment is added rather than replaced, and commit schedules the transaction instead
        // of running it at once.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, WebViewFragment.newInstance(getUrl()))
            .commit()
    }

    // ==================== 事件响应 ====================

    private fun onBackClick(v: View) {
        finish()
    }
}
