/*
 * Overrides LinkDrawer's drawing with one horizontal path at the y that getLineEdge gives for
 * startLine; endLine is not read.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.text.Layout

/**
 * Draws a link that stays on one line: one segment from startX to endX.
 */
class SingleLineLinkDrawer(context: Context) : LinkDrawer(context) {
    override fun drawLink(
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startX: Float,
        endX: Float,
        linkType: String
    ) {
        val y = getLineEdge(layout, startLine).toFloat()
        val path = Path().apply {
            // minOf and maxOf draw the same segment whether startX lies left or right of endX.
            moveTo(minOf(startX, endX), y)
            lineTo(maxOf(startX, endX), y)
        }
        // Paints are looked up by link type, and an unknown type throws instead of drawing
        // nothing.
        val paint = getPaints()[linkType]
            ?: throw IllegalStateException("Unknown link type: $linkType")
        canvas.drawPath(path, paint)
    }
}
