/*
 * Shows a category list as ViewPager2 pages of ChapterFragment with a matching indicator. onCreate
 * inflates the binding, starts an asynchronous load and shows a tip dialog at once. The load
 * queries on IO and then calls setupTabs, which builds both the adapter and the indicator from one
 * list.
 */
package com.qy.xyyixin.ui.chapter

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ext.DimenUtils
import com.qy.xyyixin.databinding.ChapterBinding
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.dialog.TipDialog
import com.qy.xyyixin.entity.database.Categories
import com.qy.xyyixin.utils.DatabaseHolder
import com.qy.xyyixin.utils.PagerIndicatorBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.qy.xyyixin.R

@Route(path = "/app/chapter")
class ChapterActivity : BaseActivity() {
    lateinit var binding: ChapterBinding

    /**
     * 初始化ViewBinding并加载数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChapterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadData()

        // Runs before the categories arrive, since loadData only launches a coroutine.
        TipDialog.show(this, getString(R.string.tip_text_exercise))
    }

    /**
     * 从数据库加载分类标签数据
     * 使用协程在子线程查询，在主线程更新UI
     */
    private fun loadData() {
        lifecycleScope.launch {
            // With no database the coroutine ends and no tabs are set up.
            val database = DatabaseHolder.getDatabase() ?: return@launch
            val categoryDao = database.getCategoryDao()
            val chapter = withContext(Dispatchers.IO) {
                categoryDao.getCategoryList(2)
            }
            // lifecycleScope resumes on the main thread here, so setupTabs may touch views.
            setupTabs(chapter)
        }
    }

    /**
     * 根据分类列表设置 ViewPager2 和指示器
     */
    fun setupTabs(tabList: List<Categories>) {
        // An empty list leaves the pager without an adapter or indicator.
        if (tabList.isEmpty()) return

        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = tabList.size
            override fun createFragment(position: Int): ChapterFragment =
                ChapterFragment.newInstance(tabList[position].id)
        }

        // Child 0 is ViewPager2's inner RecyclerView; this removes its edge overscroll effect.
        binding.viewPager2.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        // Keeps every page alive, so switching tabs does not recreate fragments.
        binding.viewPager2.offscreenPageLimit = tabList.size

        // Titles follow tabList order to match page positions; a null name shows as an empty
        // title.
        PagerIndicatorBinder(
            context = this,
            magicIndicator = binding.magicIndicator,
            viewPager2 = binding.viewPager2,
            titles = tabList.map { it.name.orEmpty() },
            padding = DimenUtils.dp(6),
            onPageSelected = { }
        ).setupIndicator()
    }
}
