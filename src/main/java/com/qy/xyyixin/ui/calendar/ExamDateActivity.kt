/*
 * Shows the exam rules: a link that opens in the in-app web page and a PDF shown inside the
 * screen. onCreate wires the link click and subscribes to examRules before it triggers the load.
 * The observer copies the first rule's direct_url into directUrl, and the click listener reads
 * that field.
 */
package com.qy.xyyixin.ui.calendar

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.ext.setDebouncedClickListener
import com.qy.xyyixin.databinding.ExamDateBinding
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import com.aleyn.annotation.Route

@Route(path = "/app/examDate")
class ExamDateActivity : BaseActivity() {

    private lateinit var binding: ExamDateBinding

    private val viewModel by viewModels<ExerciseViewModel>()

    /**
     * Stays null until the first non-empty rules list arrives, and again if that rule has no
     * direct_url.
     */
    private var directUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExamDateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initClickListeners()
        observeExamRules()

        // 加载数据
        viewModel.loadExamRules()
    }

    private fun initClickListeners() {
        binding.layoutUrl.setDebouncedClickListener {
            // A tap before the data arrives, or when the link is null, does nothing.
            directUrl?.let {
                AppRouter.openWeb(this@ExamDateActivity, it)
            }
        }
    }

    private fun observeExamRules() {
        viewModel.examRules.observe(this) { rules ->
            if (rules.isNullOrEmpty()) {
                return@observe
            }

            // 考试规则链接
            directUrl = rules.first().direct_url
            binding.tvUrl.text = directUrl

            // 显示考试规则pdf
            binding.pdfView.initWithUrl(
                url = rules.first().exam_pdf ?: "",
                lifecycleCoroutineScope = lifecycleScope,
                lifecycle = lifecycle
            )
        }
    }
}
