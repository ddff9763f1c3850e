/*
 * Shows a PDF fetched from a path under UrlConfig.baseUrl and a commit button that opens the share
 * screen. onCreate must set binding before initView runs, since binding is lateinit and initView
 * reads it.
 */
package com.qy.xyyixin.ui.share

import com.qy.xyyixin.databinding.ShareTipBinding
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import com.rajat.pdfviewer.PdfRendererView
import config.UrlConfig

class ShareTipActivity : BaseActivity(){

    companion object

    private lateinit var binding: ShareTipBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ShareTipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView(){
        binding.pdfView.initWithUrl(UrlConfig.baseUrl + "exam/%E5%88%86%E4%BA%AB%E5%AE%98%E6%B4%BB%E5%8A%A8%E6%96%B9%E6%A1%88.pdf",lifecycleCoroutineScope = lifecycleScope, lifecycle = lifecycle)

        binding.btnCommit.setDebouncedClickListener {
            AppRouter.openShare(this)
            // Finishing removes this screen from the back stack, so leaving the share screen does
            // not return here.
            finish()
        }
    }
}
