/*
 * Paints a shadow behind a composable from inside drawBehind, so the content draws on top. The
 * shape's outline is built enlarged by the spread, painted with a paint that is blurred when a
 * radius is given, and shifted by the offset. Clipping, when asked for, is chained after the
 * drawing modifier.
 */
package com.calvera.app.main.ui.tools

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * Draws [shape], grown by [spread] on each side and moved by [offset], in [color] behind the
 * content, blurred by [blurRadius]. With [clip] the content is then clipped to [shape].
 */
fun Modifier.dropShadow(
    color: Color,
    blurRadius: Dp,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    spread: Dp = 0.dp,
    shape: Shape = RectangleShape,
    clip: Boolean = false,
): Modifier = drawBehind {
    val spreadPx = spread.toPx()
    // The outline is 2 × spread wider and taller: a 100 × 50 px box with a 4 px spread gives 108 ×
    // 58.
    val outline = shape.createOutline(
        Size(size.width + 2 * spreadPx, size.height + 2 * spreadPx), layoutDirection, this
    )
    val paint = Paint().apply { this.color = color }
    // A zero radius gets no mask filter, so the shadow keeps hard edges.
    if (blurRadius > 0.dp) {
        paint.asFrameworkPaint().maskFilter =
            BlurMaskFilter(blurRadius.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    // save and restore keep the translation from leaking into later drawing on the same canvas.
    drawIntoCanvas { canvas ->
        canvas.save()
        // Subtracting spread centres the grown outline on the content: spread 4 and offset (2, 3)
        // translate by (−2, −1).
        canvas.translate(offset.x.toPx() - spreadPx, offset.y.toPx() - spreadPx)
        canvas.drawOutline(outline, paint)
        canvas.restore()
    }
}.then(if (clip) Modifier.clip(shape) else Modifier)
