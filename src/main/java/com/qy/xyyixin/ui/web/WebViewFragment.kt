/*
 * Shows one web page in a WebView that is built in code rather than declared in the layout.
 * newInstance stores the URL and a background colour in the arguments, and both are read lazily,
 * falling back to an empty string and white. loadData creates the CustomWebView, gives it a
 * WebClient and the colour, inserts it into webContainer, and then loads the URL unless it is
 * empty. onDestroyView passes that same WebView to WebViewHelper, so loadData must have run before
 * it, and binding requires onCreateView to come first.
 */
package com.qy.xyyixin.ui.web

import com.qy.xyyixin.databinding.FragmentWebViewBinding
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import com.qy.xyyixin.base.BaseFragment
import com.qy.xyyixin.utils.WebViewHelper
import com.qy.xyyixin.widget.CustomWebView
import client.WebClient

/**
 * 承载单个网页的 Fragment：动态创建 WebView 并加载传入的 URL。
 */
class WebViewFragment : BaseFragment() {

    private lateinit var binding: FragmentWebViewBinding

    /** 动态创建的 WebView，延迟初始化 */
    private lateinit var webView: WebView

    /** WebView 加载的 URL 延迟缓存 */
    private val urlLazy = lazy { readUrlArgument() }

    /** WebView 背景颜色的延迟缓存 */
    private val bgColorLazy = lazy { readBgColorArgument() }

    companion object {
        /**
         * 创建 WebViewFragment(对外仅提供此工厂方法)
         * @param url 待加载的网页地址
         * @param bgColor WebView 背景颜色(默认白色)
         */
        fun newInstance(url: String?, @ColorInt bgColor: Int = Color.WHITE): WebViewFragment {
            return WebViewFragment().apply {
                // A null url is stored as null, and readUrlArgument turns it back into an empty
                // string.
                arguments = bundleOf("url" to url, "webViewBgColor" to bgColor)
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): FrameLayout {
        // Inflated with no parent, so layout_ attributes on the root element are not applied.
        binding = FragmentWebViewBinding.inflate(inflater)
        return binding.root
    }

    override fun loadData() {
        setupViews()
        loadUrl()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        WebViewHelper.destroyWebView(webView)
    }

    // ==================== 数据加载 ====================

    /**
     * 加载 url，空字符串直接跳过
     */
    private fun loadUrl() {
        val url = getUrl()
        if (url.isNotEmpty()) webView.loadUrl(url)
    }

    // ==================== 页面初始化 ====================

    private fun setupViews() {
        setupWebView()
    }

    private fun setupWebView() {
        webView = CustomWebView(requireContext()).apply { setBackgroundColor(getBgColor()) }
        webView.webViewClient = WebClient()
        // WebView 动态添加到容器头部(index 0)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Index 0 places the WebView beneath any other children of webContainer, because
        // FrameLayout draws later children on top.
        binding.webContainer.addView(webView, 0, layoutParams)
    }

    // ==================== 参数读取 ====================

    private fun getUrl(): String = urlLazy.value

    /** 读取 URL Fragment 参数:无则返回空串 */
    private fun readUrlArgument(): String {
        return arguments?.getString("url").orEmpty()
    }

    private fun getBgColor(): Int = bgColorLazy.value

    /** 读取 WebView 背景色 Fragment 参数:无参数时返回白色 */
    private fun readBgColorArgument(): Int {
        // getInt returns 0 when the key is missing, so the white fallback applies only when
        // arguments itself is null.
        return arguments?.getInt("webViewBgColor") ?: Color.WHITE
    }
}
