/*
 * Builds a tab strip for a MagicIndicator from a list of titles and keeps it in step with a
 * ViewPager2 in both directions. setupIndicator installs a CommonNavigator whose adapter creates a
 * single line indicator and one clickable title view per title. Tapping a title moves the pager
 * with a smooth scroll. A callback registered on the pager forwards scroll state, offsets and
 * selection to the indicator, and also passes the selected position to the optional
 * onPageSelected. Each call to setupIndicator registers one more callback on the pager.
 */
package com.qy.xyyixin.utils

import android.content.Context
import android.view.LayoutInflater
import androidx.viewpager2.widget.ViewPager2
import com.qy.xyyixin.databinding.ItemPagerTitleBinding
import app.ext.DimenUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Tab 指示器绑定。
 */
class PagerIndicatorBinder(
    private val context: Context,
    private val magicIndicator: MagicIndicator,
    private val viewPager2: ViewPager2,
    private val titles: List<String>?,
    private val adjustMode: Boolean = false,
    private val padding: Int = 0,
    private val onPageSelected: ((Int) -> Unit)? = null,
) {

    fun setupIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = adjustMode
        commonNavigator.leftPadding = padding
        commonNavigator.rightPadding = padding
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // A null title list gives zero tabs, so no title view is requested for it.
            override fun getCount(): Int = titles?.size ?: 0

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(-0xbcbd)
                // Sizes are converted from dp to pixels, so the 2 by 28 dp line keeps its size
                // across screen densities.
                indicator.lineHeight = DimenUtils.dp(2).toFloat()
                indicator.lineWidth = DimenUtils.dp(28).toFloat()
                indicator.mode = 2
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = CommonPagerTitleView(context)

                // The title view is passed as parent only for layout parameters and is not
                // attached; setContentView attaches the root below.
                val binding = ItemPagerTitleBinding.inflate(LayoutInflater.from(context),pagerTitleView,false)
                // index stays inside titles because getCount uses the size of the same list.
                binding.tvTitle.text = titles?.get(index)

                pagerTitleView.setContentView(binding.root)
                pagerTitleView.setOnClickListener {
                    //切换ViewPager的当前项
                    viewPager2.setCurrentItem(index, true)
                }
                // Only selection changes recolour the text. onLeave and onEnter are empty, so the
                // colour switches at once instead of blending during a swipe.
                pagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // 选中
                    override fun onSelected(index: Int, totalCount: Int) {
                        // The selected text uses the same colour value as the indicator line.
                        binding.tvTitle.setTextColor(-0xbcbd) // 选择

                    }

                    // 未选中
                    override fun onDeselected(index: Int, totalCount: Int) {
                        binding.tvTitle.setTextColor(-0x666667)
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean,
                    ) {

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean,
                    ) {

                    }
                })
                return pagerTitleView
            }
        }
        magicIndicator.setNavigator(commonNavigator)
        // Forwarding all three pager events lets the indicator follow a swipe while it happens,
        // not only after the page settles.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
                // The indicator is updated before the caller's callback runs.
                onPageSelected?.invoke(position)
            }

        })
    }
}
