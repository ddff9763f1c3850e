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
import x7.a_2
import x7.c_2
import x7.d_2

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
        commonNavigator.adapter = object : a_2() {
            override fun a(): Int = titles?.size ?: 0

            override fun b(context: Context): c_2 {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(-0xbcbd)
                indicator.lineHeight = DimenUtils.dpToPx(2)
                indicator.lineWidth = DimenUtils.dpToPx(28)
                indicator.mode = 2
                return indicator
            }

            override fun c(context: Context, index: Int): d_2 {
                val pagerTitleView = CommonPagerTitleView(context)

                val binding = ItemPagerTitleBinding.inflate(LayoutInflater.from(context),pagerTitleView,false)
                binding.tvTitle.text = titles?.get(index)

                pagerTitleView.setContentView(binding.root)
                pagerTitleView.setOnClickListener {
                    //切换ViewPager的当前项
                    viewPager2.j(index, true)
                }
                pagerTitleView.setOnPagerTitleChangeListener(object :
                    CommonPagerTitleView.OnPagerTitleChangeListener {
                    // 选中
                    override fun f(index: Int, totalCount: Int) {
                        binding.tvTitle.setTextColor(-0xbcbd) // 选择

                    }

                    // 未选中
                    override fun b(index: Int, totalCount: Int) {
                        binding.tvTitle.setTextColor(-0x666667)
                    }

                    override fun e(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean,
                    ) {

                    }

                    override fun g(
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
        viewPager2.g(object : ViewPager2.OnPageChangeCallback() {
            override fun a(state: Int) {
                magicIndicator.a(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun c(position: Int) {
                magicIndicator.c(position)
                onPageSelected?.invoke(position)
            }

        })
    }
}
