/*
 * Shows the city list for picking one and hands the choice back to the caller as an activity
 * result. onCreate must inflate the binding before initView, which reads the lateinit field.
 * initView loads cities on an IO thread, then, back on the main thread, fills the letter bar, adds
 * the letter decoration and fills the adapter. Tapping a letter scrolls to that letter's first
 * city. Tapping a city returns it under "entity" and closes the screen.
 */
package com.qy.xyyixin.ui.info.city

import com.qy.xyyixin.databinding.ActivitySelectCityBinding
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.aleyn.annotation.Route
import com.qy.xyyixin.base.BaseActivity
import com.qy.xyyixin.utils.LetterIndexDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.qy.xyyixin.R

@Route(path = "/app/selectCity")
class SelectCityActivity : BaseActivity() {

    companion object {
    }

    lateinit var binding: ActivitySelectCityBinding

    val viewModel: CityViewModel by viewModels()

    /**
     * Created with the activity and filled only once loading finishes, so it is empty until then.
     */
    val adapter = CityListAdapter()

    /**
     * Built on first use, which happens inside the loading coroutine when it is set on the
     * RecyclerView.
     */
    val layoutManager: LinearLayoutManager by lazy { createLayoutManager() }

    private fun initView(){
        lifecycleScope.launch {
            // The file is read off the main thread. The coroutine then resumes on the main thread,
            // so the view updates below are made there, and it is cancelled if the activity is
            // destroyed first.
            val cities = withContext(Dispatchers.IO) { viewModel.loadCities(this@SelectCityActivity) }

            val data = mutableListOf<String>().apply {
                add("#")
                // The sorted set removes duplicates and orders the letters, e.g. cities with B, S,
                // B give "#", "B", "S". Null letters are dropped.
                addAll(cities.mapNotNull { it.firstLetter }.toSortedSet())
            }
            binding.letterBar.setLetter(data)

            val decoration = LetterIndexDecoration(this@SelectCityActivity, cities)
            binding.recyclerView.addItemDecoration(decoration)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.adapter = adapter
            adapter.addAll(cities)
        }
        // These listeners are set right away, before loading ends; a letter tapped earlier finds
        // no items and does nothing.
        binding.letterBar.onSelectedListener = { onLetterSelected(it) }

        adapter.setOnItemClickListener { _, _, position -> onCityClicked(position) }
    }

    /**
     * 字母被选中时回调
     * @param letter 字母
     */
    private fun onLetterSelected(letter: String) {
        if (letter != "#") {
            // Because items are sorted by firstLetter, the first match is the start of that
            // letter's section. An index of -1 means no city has that letter.
            val index = adapter.items.indexOfFirst { it.firstLetter == letter }
            // An offset of 0 places the section's first city at the top of the list, not just
            // somewhere on screen.
            if (index != -1) layoutManager.scrollToPositionWithOffset(index, 0)
        }
    }

    private fun onCityClicked(position: Int) {
        // position comes from the click on a bound row, so it indexes the same items list the
        // adapter shows.
        val city = adapter.items[position]
        Intent().apply {
            putExtra("entity", city)
            // The result must be set before finish() so the caller receives the city with
            // RESULT_OK.
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    /** 创建线性布局管理器实例 */
    private fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun initStatusBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before initView, since initView and its coroutine use the lateinit
        // binding.
        binding = ActivitySelectCityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }
}
