/*
 * Base fragment that calls loadData once, guarded by isDataLoaded: in onViewCreated when
 * needsLazyLoad returns true, otherwise on the first onResume. It subscribes to the event bus and
 * forwards main-thread events to handleEvent for subclasses.
 */
package com.qy.xyyixin.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.utils.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {

    /**
     * 是否需要懒加载
     */
    open fun needsLazyLoad(): Boolean {
        return false
    }

    /**
     * 用于懒加载
     */
    private var isDataLoaded = false

    /**
     * 懒加载
     */
    fun lazyLoad() {
        // The flag is set only after loadData returns, so a throwing loadData is tried again on
        // the next call. It is never reset, so a view rebuilt from the back stack does not load
        // again.
        if (!isDataLoaded) {
            loadData()
            isDataLoaded = true
        }
    }

    /**
     * 加载数据
     */
    abstract fun loadData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        handleEvent(event)
    }

    /**
     * 处理事件
     */
    open fun handleEvent(event: Event) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onDestroyView unregisters, so a view rebuilt from the back stack registers again.
        EventBusHelper.register(this)
        if (needsLazyLoad()) {
            lazyLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; after the first load the guard makes it a no-op.
        lazyLoad()
    }

}
