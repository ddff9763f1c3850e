/*
 * Base activity for the app's screens. Every setContentView overload re-applies status bar styling
 * through applyStatusBar. onCreate injects router values, registers with EventBusHelper and pushes
 * onto ActivityStack, and onDestroy undoes the bus registration and stack entry. Bus events arrive
 * on the main thread and are forwarded to handleEvent, which subclasses override.
 */
package com.qy.xyyixin.base

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.aleyn.router.LRouter
import com.gyf.immersionbar.ImmersionBar
import com.qy.xyyixin.entity.Event
import com.qy.xyyixin.utils.ActivityStack
import com.qy.xyyixin.utils.EventBusHelper
import app.ext.clearFocusIfTouchedOutside
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.qy.xyyixin.R

open class BaseActivity : AppCompatActivity() {
    /**
     * 初始化状态栏
     */
        open fun initStatusBar() {
        // Runs after every setContentView call, so a subclass overriding this changes the styling
        // for each layout it sets.
        ImmersionBar.with(this).transparentStatusBar().fitsSystemWindows(true)
            .statusBarColor(R.color.color_f5f5f5)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * Override to replace or skip the default status bar setup for one screen.
     */
    open fun applyStatusBar() {
        initStatusBar()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        applyStatusBar()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        applyStatusBar()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        applyStatusBar()
    }

    val decorViewGroup: ViewGroup
        get() = window.decorView as ViewGroup

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // Only ACTION_DOWN with a focused view reaches clearFocusIfTouchedOutside; the event
            // still goes on to super, so normal dispatch is unchanged.
            if (currentFocus != null && ev.action == MotionEvent.ACTION_DOWN) {
                currentFocus?.clearFocusIfTouchedOutside(ev)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate, so injected values are in place before
        // subclass code that follows its super call.
        LRouter.inject(this)
        EventBusHelper.register(this)
        ActivityStack.push(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        ActivityStack.remove(this)
    }

    /**
     * MAIN delivery lets handleEvent touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Event) {
        handleEvent(event)
    }

    open fun handleEvent(event: Event) {
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, getIntent keeps returning the intent the activity was first started
        // with.
        setIntent(intent)
    }
}
