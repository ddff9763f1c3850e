/*
 * Shows a countdown of the days left until an exam, with the exam month and start time. onCreate
 * wires the clicks and subscribes to examRules before it asks the view model to load them. The
 * observer takes the first rule's exam_date and needs it to split on "." into exactly two parts,
 * using the first part as the month. It then gets the day count from DaysUntilCalculator and
 * splits it into hundreds, tens and units. Each digit is shown on its own ViewPager, which scrolls
 * up to that digit.
 */
package com.qy.xyyixin.ui.calendar

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.ext.configureText
import app.ext.hide
import app.ext.setDebouncedClickListener
import app.ext.show
import app.pager.RotateTransformer
import com.qy.xyyixin.databinding.CalendarBinding
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.AppRouter
import com.qy.xyyixin.utils.DaysUntilCalculator
import com.qy.xyyixin.viewmodel.ExerciseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.qy.xyyixin.R
import com.aleyn.annotation.Route

@Route(path = "/app/calendar")
class CalendarActivity : BaseActivity() {

    private lateinit var binding: CalendarBinding

    private val viewModel by viewModels<ExerciseViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        setClickListeners()
        observeExamDate()

        // 加载数据
        viewModel.loadExamRules()
    }

    fun initViews() {
    }

    fun setClickListeners() {
        binding.ivBack.setDebouncedClickListener {
            finish()
        }

        binding.tvTime.setDebouncedClickListener {
            // Tapping the date and time text opens the exam date screen.
            AppRouter.openExamDate(this@CalendarActivity)
        }

    }

    /**
     * A new PageAdapter is built for each call, so a second emission of examRules replaces the
     * pager's pages and restarts its scroll.
     */
    fun setupPager(pager: ViewPager, day: Int) {
        pager.adapter = PageAdapter(supportFragmentManager, day)
        pager.setPageTransformer(true, RotateTransformer())

        // A zero digit skips the animation, so the pager stays on item 0, and the division in the
        // delay below never divides by zero.
        if (day != 0) {
            lifecycleScope.launch {
                (0..day).forEach {
                    // The digit's pages are spread over about one second in total: for day = 4 the
                    // delay is 250 ms, over five steps (0..4), so about 1.25 s.
                    delay((1000 / day).toLong())
                    pager.setCurrentItem(it, true)
                }
            }
        }
    }

    fun setupDays(days: Int) {
        // Example: days = 305 gives hun = 3, ten = 0, day = 5; days = 1234 gives hun = 12, so that
        // pager is told to scroll to 12.
        val hun = days / 100
        val ten = (days - hun * 100) / 10
        val day = days - hun * 100 - ten * 10

        // 百位
        if (hun > 0) {
            binding.layoutDay1.show()
            setupPager(binding.viewPager1, hun)
        } else {
            binding.layoutDay1.hide()
        }

        // 十位
        if (hun > 0 || ten > 0) {
            binding.layoutDay2.show()
            setupPager(binding.viewPager2, ten)
        } else {
            binding.layoutDay2.hide()
        }

        // 个位
        binding.layoutDay3.show()
        setupPager(binding.viewPager3, day)
    }

    // 实时监听考试日期变化
    private fun observeExamDate() {
        viewModel.examRules.observe(this) { rules ->
            if (rules.isNullOrEmpty()) {
                // With no rules, or with an empty or malformed date, the observer returns and
                // leaves the earlier display as it is.
                return@observe
            }

            val examDate = rules.first().exam_date
            if (examDate.isNullOrEmpty()) {
                return@observe
            }
            val months = examDate.split(".")
            if (months.size != 2) {
                return@observe
            }

            // 更新月份显示
            val month = getString(R.string.month_stub, months[0])
            binding.tvMonth.text = month

            // 考试日期及开考时间
            binding.tvTime.configureText {
                append(examDate)
                append("\n")
                append(getString(R.string.exam_start_time))
            }

            // 距离考试天数
            val days = DaysUntilCalculator.daysUntil(examDate)
            setupDays(days)
        }
    }
}
