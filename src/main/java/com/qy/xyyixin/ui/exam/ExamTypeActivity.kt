/*
 * Offers three exam options. Each click first reports an analytics event with a fixed parameter
 * pair, then opens the matching screen through AppRouter. The two exam-generation choices finish
 * this activity, so Back skips it. The history choice keeps this activity on the stack to return
 * to.
 */
package com.qy.xyyixin.ui.exam

import com.qy.xyyixin.databinding.ActivityExamTypeBinding
import android.os.Bundle
import app.ext.setDebouncedClickListener
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import app.bigdata.BigDataReporter

@Route(path = "/app/examType")
class ExamTypeActivity() : BaseActivity()  {

    private lateinit var binding: ActivityExamTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExamTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        setupClickListeners()
    }

    private fun initView() {

    }

    private fun setupClickListeners() {
        // Debounced listeners stop a fast double tap from reporting the event twice or opening two
        // screens.
        binding.layoutExamType1.setDebouncedClickListener {
            BigDataReporter.reportEventWithParams("mk", "xc")
            AppRouter.openExamGenerate(this)
            finish()
        }
        binding.layoutExamType2.setDebouncedClickListener {
            BigDataReporter.reportEventWithParams("mk", "kt")
            AppRouter.openPreviousExamGenerate(this)
            finish()
        }
        binding.layoutHistoryExam.setDebouncedClickListener {
            BigDataReporter.reportEventWithParams("mk", "lk")
            AppRouter.openExamHistory(this)
        }
    }
}
