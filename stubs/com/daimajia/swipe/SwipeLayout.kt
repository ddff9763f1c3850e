// Stand-in for the daimajia swipe-to-reveal row layout (com.daimajia.swipe.SwipeLayout) used by item_resource.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * The last child is the surface; the children under it are the actions shown at the right edge when
 * the surface is swiped left. Swiping works only while [isSwipeEnabled] is true.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var isSwipeEnabled = true
        set(value) {
            field = value
            if (!value) close()
        }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslation = 0f
    private var dragging = false

    private val surface: View?
        get() = if (childCount > 0) getChildAt(childCount - 1) else null

    /** How far the surface can move: the widest action view. */
    private val revealWidth: Float
        get() = (0 until childCount - 1).maxOfOrNull { getChildAt(it).width }?.toFloat() ?: 0f

    fun close() {
        surface?.translationX = 0f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isSwipeEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                startTranslation = surface?.translationX ?: 0f
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                if (abs(dx) > touchSlop && abs(dx) > abs(ev.y - downY)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled) return super.onTouchEvent(event)
        val surface = surface ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                surface.translationX = (startTranslation + event.x - downX).coerceIn(-revealWidth, 0f)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Snaps open when more than half of the actions are showing, otherwise closes.
                surface.translationX = if (-surface.translationX > revealWidth / 2) -revealWidth else 0f
                dragging = false
            }
        }
        return true
    }
}
