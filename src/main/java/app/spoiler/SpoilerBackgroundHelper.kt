/*
 * Draws a spoiler block's outlined frame and its state icon onto a canvas. The frame comes from a
 * lazily created SpoilerRoundRectDrawer, and the icon is one of two lazily loaded drawables chosen
 * by the isOpen flag. Each icon gets its bounds once, at load time, so drawSpoiler only has to
 * translate the canvas to place it. Nothing is built or loaded until the first drawSpoiler call.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import androidx.core.content.res.ResourcesCompat
import com.calvera.news.html.android.dpToPx
import com.calvera.app.R

class SpoilerBackgroundHelper(
    private val context: Context
) {

    private val backgroundDrawer by lazy { createBackgroundDrawer() }
    private val inactiveIcon by lazy { loadInactiveIcon() }
    private val activeIcon by lazy { loadActiveIcon() }

    private fun createBackgroundDrawer(): SpoilerRoundRectDrawer {
        return SpoilerRoundRectDrawer(context)
    }

    private fun loadInactiveIcon(): Drawable? {
        val res = context.resources
        // If the resource gives no drawable, the function returns null and drawSpoiler skips the
        // icon instead of failing.
        val icon = ResourcesCompat.getDrawable(res, R.drawable.ic_spoiler, null) ?: return null
        val width = icon.intrinsicWidth
        val height = icon.intrinsicHeight
        // The bounds sit at the origin with the drawable's intrinsic size, so the icon's position
        // comes only from the canvas translation in drawSpoiler.
        icon.setBounds(0, 0, width, height)
        return icon
    }

    private fun loadActiveIcon(): Drawable? {
        val res = context.resources
        val icon = ResourcesCompat.getDrawable(res, R.drawable.ic_spoiler_active, null) ?: return null
        val width = icon.intrinsicWidth
        val height = icon.intrinsicHeight
        icon.setBounds(0, 0, width, height)
        return icon
    }

    fun drawSpoiler(
        canvas: Canvas,
        width: Float,
        height: Float,
        text: Spanned,
        layout: Layout,
        isOpen: Boolean
    ) {
        // The frame is drawn first so that the icon paints over it.
        backgroundDrawer.drawBackground(canvas, layout, 0f, 0f, width, height, isOpen)
        val marginLeft = dpToPx(16, context).toFloat()
        val marginTop = dpToPx(18, context).toFloat()
        // restoreToCount in the finally block undoes the translation even if drawing throws, so
        // later drawing on this canvas is not shifted by the margins.
        val save = canvas.save()
        try {
            canvas.translate(marginLeft, marginTop)
            if (isOpen) {
                activeIcon?.draw(canvas)
            } else {
                inactiveIcon?.draw(canvas)
            }
        } finally {
            canvas.restoreToCount(save)
        }
    }
}
