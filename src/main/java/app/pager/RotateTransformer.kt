/*
 * Flips the page about its horizontal centre axis and shows only the page within half a page of
 * centre.
 */
package app.pager

import android.view.View

/**
 * 旋转效果：将页面绕中轴线翻转。
 */
open class RotateTransformer : PageTransformer() {

    override fun transformRotation(page: View, position: Float) {
        val rotation = -180f * position
        // The angle passes ±90 once |position| exceeds 0.5, so 0.6 gives -108 and the page is
        // hidden.
        page.alpha = if (rotation > 90f || rotation < -90f) 0f else 1f
        page.pivotX = page.width * 0.5f
        page.pivotY = page.height * 0.5f
        page.rotationX = rotation
    }

    override fun transformOverlay(page: View, position: Float) {
        super.transformOverlay(page, position)
        page.visibility = if (position > -0.5f && position < 0.5f) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }
}
