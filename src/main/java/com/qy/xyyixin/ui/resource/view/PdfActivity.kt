/*
 * Shows a PDF from a URL in a renderer with a title bar and a share button. The url and title
 * fields are filled through the two public setters and are read only once, when onCreate runs
 * setupPdfView, so they must be set before that point to take effect. A loading dialog appears
 * before loading starts, and the renderer's status callback closes it on success or on error.
 */
package com.qy.xyyixin.ui.resource.view

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.showLoading
import com.qy.xyyixin.utils.ShareUtils
import com.rajat.pdfviewer.PdfRendererView
import com.qy.xyyixin.databinding.ActivityPdfBinding
import app.ext.setDebouncedClickListener
import com.aleyn.annotation.Route
import com.qy.xyyixin.R

@Route(path = "/app/pdf")
class PdfActivity : BaseActivity() {

    private lateinit var binding: ActivityPdfBinding
    private var url: String? = null
    private var title: String? = null
    private var loadingDialog: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupPdfView()
        setupShareButton()
    }

    fun setPdfTitle(title: String?) {
        this.title = title
    }

    fun setPdfUrl(url: String?) {
        this.url = url
    }

    private fun setupPdfView() {
        // 设置标题
        binding.titleBar.setTitle(title)
        
        // 显示加载弹窗
        loadingDialog = showLoading(this) {
            it.messageRes = R.string.loading
        }
        
        // 设置状态监听器
        binding.pdfView.statusListener = object : PdfRendererView.StatusCallBack {
            override fun onPdfLoadSuccess(absolutePath: String) {
                loadingDialog?.dismiss()
            }

            override fun onError(error: Throwable) {
                loadingDialog?.dismiss()
            }
        }

        // 使用 URL 加载 PDF
        binding.pdfView.initWithUrl(
            url = url ?: "",
            lifecycleCoroutineScope = lifecycleScope,
            lifecycle = lifecycle
        )
    }

    private fun setupShareButton() {
        // Passes the URL string itself to ShareUtils, not the path of the downloaded file.
        binding.ivShare.setDebouncedClickListener {
            ShareUtils.share(this, url ?: "")
        }
    }
}
