/*
 * Draws an animated shimmer background. A three-stop linear gradient (color, highlightColor,
 * color) slides horizontally across the element in one-second loops. onSizeChanged stores the
 * element's measured size in remembered state, and both the animation range and the gradient
 * geometry are derived from that size. Until the first measurement, the width is zero, so the
 * offset stays at zero.
 */
package com.calvera.app.main.ui.tools

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

fun Modifier.shimmerEffect(color: Color, highlightColor: Color = color.copy(alpha = 0.1f)) = composed {
    var size by remember {
        mutableStateOf(IntSize.Zero)
    }
    val transition = rememberInfiniteTransition("")
    // Runs from -2×width to +2×width. For a 100 px wide element, the start moves from -200 to 200
    // each second, carrying the highlight from off the left edge to off the right edge.
    val startOffsetX by transition.animateFloat(
            initialValue = -2 * size.width.toFloat(),
            targetValue = 2 * size.width.toFloat(),
            animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000)
            ), label = ""
    )
    // The gradient spans one width diagonally, from (startOffsetX, 0) to (startOffsetX + width,
    // height).
    background(Brush.linearGradient(
            listOf(
                    color,
                    highlightColor,
                    color
            ),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())

    )).onSizeChanged {
        // Writing the new size triggers recomposition with the new width.
        size = it
    }
}
