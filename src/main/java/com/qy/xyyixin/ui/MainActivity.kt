package com.qy.xyyixin.ui

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.databinding.ActivityMainBinding
import com.qy.xyyixin.ui.info.subject.SelectSubjectActivity
import com.qy.xyyixin.ui.mine.MineFragment
import com.qy.xyyixin.ui.news.NewsActivity
import com.qy.xyyixin.ui.resource.ResourceFragment

/**
 * Main screen: the four tab fragments in a pager that only the bottom tab row switches.
 */
@Route(path = "/app/main")
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val tabs = listOf(binding.tabSubject, binding.tabNews, binding.tabResource, binding.tabMine)
        // Only the shown page is resumed, so each BaseFragment loads its data when first shown.
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount() = tabs.size

            override fun getItem(position: Int): Fragment = when (position) {
                0 -> SelectSubjectActivity()
                1 -> NewsActivity()
                2 -> ResourceFragment()
                else -> MineFragment()
            }
        }
        // BaseFragment loads once per instance, so no page may lose its view when another tab is shown.
        binding.viewPager.offscreenPageLimit = tabs.size - 1
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener { selectTab(tabs, index) }
        }
        selectTab(tabs, 0)
    }

    private fun selectTab(tabs: List<TextView>, index: Int) {
        binding.viewPager.setCurrentItem(index, false)
        tabs.forEachIndexed { i, tab ->
            tab.isSelected = i == index
            tab.setTextColor(if (i == index) Color.parseColor("#FF4343") else Color.parseColor("#999999"))
        }
    }
}
