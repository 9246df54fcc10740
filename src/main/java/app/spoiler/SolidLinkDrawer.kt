/*
 * Underlines a link that spans several layout lines, with one straight stroke per line. The first
 * line runs from the link start to the line's trailing edge, each middle line runs fully from left
 * to right, and the last line runs from the leading edge to the link end. For right-to-left
 * paragraphs, the trailing and leading edges swap sides.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.text.Layout

class SolidLinkDrawer(context: Context) : LinkDrawer(context) {
    override fun drawLink(
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startX: Float,
        endX: Float,
        linkType: String
    ) {
        // The direction is read once, from the first line, and also decides which edge the last
        // line starts from.
        val layoutDirection = layout.getParagraphDirection(startLine)

        drawFirstLine(
            canvas,
            startX,
            if (layoutDirection == Layout.DIR_RIGHT_TO_LEFT)
                layout.getLineLeft(startLine)
            else layout.getLineRight(startLine),
            getLineEdge(layout, startLine),
            linkType
        )

        ((startLine + 1) until endLine)
            .forEach { line ->
                val lineY = getLineEdge(layout, line)

                // Middle lines run from startLine+1 up to endLine-1, and each is underlined across
                // its full width. A link spanning exactly two lines has no middle lines.
                val path = Path().apply {
                    moveTo(layout.getLineLeft(line), lineY.toFloat())
                    lineTo(layout.getLineRight(line), lineY.toFloat())
                }

                // A link type with no matching paint throws, here and in both edge-line helpers.
                val paint = getPaints()[linkType]
                    ?: throw IllegalStateException("Unknown link type: $linkType")
                canvas.drawPath(path, paint)
            }

        drawLastLine(
            canvas,
            if (layoutDirection == Layout.DIR_RIGHT_TO_LEFT)
                layout.getLineRight(endLine)
            else layout.getLineLeft(endLine),
            endX,
            getLineEdge(layout, endLine),
            linkType
        )
    }

    private fun drawFirstLine(
        canvas: Canvas,
        startX: Float,
        endX: Float,
        y: Int,
        linkType: String
    ) {
        // Ordering the ends keeps the path left to right whatever the direction. For example, an
        // RTL first line with startX 120 and line left 10 draws from 10 to 120.
        val start = minOf(startX, endX)
        val end = maxOf(startX, endX)

        val path = Path().apply {
            moveTo(start, y.toFloat())
            lineTo(end, y.toFloat())
        }

        val paint = getPaints()[linkType]
            ?: throw IllegalStateException("Unknown link type: $linkType")
        canvas.drawPath(path, paint)
    }

    private fun drawLastLine(
        canvas: Canvas,
        startX: Float,
        endX: Float,
        y: Int,
        linkType: String
    ) {
        // Orders the ends the same way as drawFirstLine, so an RTL last line also draws left to
        // right.
        val start = minOf(startX, endX)
        val end = maxOf(startX, endX)

        val path = Path().apply {
            moveTo(start, y.toFloat())
            lineTo(end, y.toFloat())
        }

        val paint = getPaints()[linkType]
            ?: throw IllegalStateException("Unknown link type: $linkType")
        canvas.drawPath(path, paint)
    }
}
