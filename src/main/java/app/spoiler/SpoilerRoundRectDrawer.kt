/*
 * Strokes a rounded rectangle around a spoiler's text. It uses one of two stroke paints, chosen by
 * the open flag, which share the same dp-based corner radius and stroke width.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import com.calvera.news.html.android.dpToPx
import kotlin.math.max

class SpoilerRoundRectDrawer(private val context: Context) {

    private val cornerRadius = dpToPx(5, context).toFloat()
    private val strokeWidth = dpToPx(2, context).toFloat()

    private val activePaint = Paint().apply {
        color = Color.parseColor("#DAC3FF")
        style = Paint.Style.STROKE
        strokeWidth = this@SpoilerRoundRectDrawer.strokeWidth
    }

    private val inactivePaint = Paint().apply {
        color = Color.parseColor("#DEDDE0")
        style = Paint.Style.STROKE
        strokeWidth = this@SpoilerRoundRectDrawer.strokeWidth
    }


    fun drawBackground(
        canvas: Canvas,
        layout: Layout,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        isOpen: Boolean
    ) {
        // The right edge of the widest line is kept; lines ending at 120 and 200 give 200. With no
        // lines, it stays 0 and only width counts.
        var additionalWidth = 0f
        for (i in 0 until layout.lineCount) {
            val lineWidth = layout.getLineRight(i)
            additionalWidth = max(additionalWidth, lineWidth)
        }
        val rect = RectF(
            x + strokeWidth, y + strokeWidth,
            additionalWidth + width - strokeWidth, height - strokeWidth
        )
        val paint = if (isOpen) activePaint else inactivePaint
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }
}
