/*
 * Base ViewPager transformer. Every transformPage call clamps the position to [-1, 1], resets the
 * page's rotation, scale, pivot and vertical offset, and sets its horizontal offset and fade
 * state. It then calls the subclass rotation and overlay hooks in that fixed order, so subclass
 * values override the reset.
 */
package app.pager

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager 页面切换效果的基类。
 */
abstract class PageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val clamped = clampPosition(position)
        resetAndTransform(page, clamped)
        transformRotation(page, clamped)
        transformOverlay(page, clamped)
    }

    /** 是否按位置切换透明度（此时页面被禁用） */
    open fun isAlphaFading(): Boolean = true

    /** 是否禁用左右位移 */
    open fun shouldDisableTranslation(): Boolean = false

    /** 叠层处理 */
    open fun transformOverlay(page: View, position: Float) {
    }

    /** 重置 & 基本平移 */
    open fun resetAndTransform(page: View, position: Float) {
        val width = page.width.toFloat()
        page.rotationX = 0f
        page.rotationY = 0f
        page.rotation = 0f
        page.scaleX = 1f
        page.scaleY = 1f
        page.pivotX = 0f
        page.pivotY = 0f
        page.translationY = 0f
        // Offsets the page back by the distance it has scrolled. For example, position 0.5 on a
        // 400 px wide page gives translationX -200.
        page.translationX = if (shouldDisableTranslation()) 0f else -width * position
        if (isAlphaFading()) {
            // After clamping, only pages at exactly -1 or 1 become transparent, and every position
            // in between stays fully opaque.
            page.alpha = if (position <= -1f || position >= 1f) 0f else 1f
            page.isEnabled = false
        } else {
            page.isEnabled = true
            page.alpha = 1f
        }
    }

    /** 按子类策略执行旋转效果 */
    abstract fun transformRotation(page: View, position: Float)

    /**
     * For example, -1.7 becomes -1, which keeps the offset within one page width.
     */
    fun clampPosition(position: Float): Float = when {
        position < -1f -> -1f
        position > 1f -> 1f
        else -> position
    }

    companion object
}
