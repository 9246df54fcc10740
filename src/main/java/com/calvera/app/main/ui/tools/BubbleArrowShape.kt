/*
 * Builds a Compose shape like a speech bubble: a rounded rectangle with a downward triangle
 * centred on its bottom edge. The rectangle spans the full width and the height minus the arrow
 * height. The triangle's base sits on the rectangle's bottom and its tip on the shape's bottom.
 */
package com.calvera.app.main.ui.tools

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

class BubbleArrowShape(
    private val cornerRadius: Dp,
    private val arrowWidth: Dp,
    private val arrowHeight: Dp,
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val w = size.width
        // The arrow takes the bottom part of the shape, but never more than its full height
        val h = size.height - with(density) { arrowHeight.toPx() }.coerceAtMost(size.height)
        val midX = w / 2f

        val bubbleRect = Rect(0f, 0f, w, h)

        val path = Path()
        path.addRoundRect(
            RoundRect(
                bubbleRect,
                CornerRadius(
                    with(density) { cornerRadius.toPx() },
                    with(density) { cornerRadius.toPx() }
                )
            )
        )

        // The triangle is a second closed subpath of the same path. For example, a 100×60 px size
        // with a 10×10 px arrow gives h=50, a base from x=45 to x=55 and a tip at (50, 60).
        path.moveTo(midX - with(density) { arrowWidth.toPx() } / 2f, h)
        path.lineTo(midX, size.height)
        path.lineTo(midX + with(density) { arrowWidth.toPx() } / 2f, h)
        path.close()

        return Outline.Generic(path)
    }
}
