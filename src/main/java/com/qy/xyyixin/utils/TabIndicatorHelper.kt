/*
 * Links a MagicIndicator tab strip to a ViewPager2. bind builds a CommonNavigator whose adapter
 * creates one title view for each entry in titles and a fixed-width underline. It then registers a
 * page callback that forwards scroll state, offsets and selection from the pager to the indicator,
 * so the underline tracks swipes. Tapping a title moves the pager to that index. Each call to bind
 * sets a new navigator and registers another callback on the pager.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.view.LayoutInflater
import androidx.viewpager2.widget.ViewPager2
import com.qy.xyyixin.databinding.ItemTabTitleBinding
import app.ext.DimenUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TabIndicatorHelper(
    private val context: Context,
    private val magicIndicator: MagicIndicator,
    private val viewPager: ViewPager2,
    private val titles: List<String>?,
    private val adjustMode: Boolean = false,
    private val padding: Int = 0,
    private val onPageSelected: ((Int) -> Unit)? = null
) {
    fun bind() {
        val commonNavigator = CommonNavigator(context)
        // In adjust mode the titles share the navigator's width instead of scrolling; padding is
        // applied equally on the left and right.
        commonNavigator.isAdjustMode = adjustMode
        commonNavigator.leftPadding = padding
        commonNavigator.rightPadding = padding
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // A null titles list yields zero tabs.
            override fun getCount(): Int = titles?.size ?: 0

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    setColors(0xFF607E68.toInt())
                    lineHeight = DimenUtils.dp(2).toFloat()
                    lineWidth = DimenUtils.dp(28).toFloat()
                    // MODE_EXACTLY draws the line at the fixed 28dp lineWidth, centered under the
                    // tab, whatever the title's width.
                    setMode(LinePagerIndicator.MODE_EXACTLY)
                }
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return CommonPagerTitleView(context).apply {
                    val binding = ItemTabTitleBinding.inflate(
                        LayoutInflater.from(context), this, false
                    )
                    // index stays below titles.size because getCount reports that size.
                    binding.title.text = titles?.get(index)
                    setContentView(binding.root)
                    // Tapping smooth-scrolls the pager; the resulting onPageSelected callback then
                    // moves the indicator.
                    setOnClickListener { viewPager.setCurrentItem(index, true) }
                    // Every callback here is empty, so a title's look does not change when it is
                    // selected or swiped past.
                    onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {}
                        override fun onDeselected(index: Int, totalCount: Int) {}
                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}
                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                    }
                }
            }
        }
        magicIndicator.navigator = commonNavigator
        // This callback is the only path from pager to indicator; without it the underline would
        // not follow swipes or programmatic page changes.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
                // The optional caller hook runs after the indicator has been updated.
                onPageSelected?.invoke(position)
            }
        })
    }
}
