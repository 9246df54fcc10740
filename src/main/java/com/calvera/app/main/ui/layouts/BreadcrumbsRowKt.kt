/*
 * Lays out a horizontal breadcrumb trail whose views share the available width. Each view is first
 * subcomposed and measured unconstrained to find its natural width. Those widths are then shrunk
 * by fitItemWidths so the total fits the incoming maximum width. Finally a Row gives each view a
 * box of its fitted width, and the Row is measured against the real constraints and placed at the
 * origin.
 */
package com.calvera.app.main.ui.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BreadcrumbsRow(
    modifier: Modifier = Modifier,
    views: List<@Composable () -> Unit>,
    alignment: Alignment.Vertical = Alignment.CenterVertically,
) {
    SubcomposeLayout(modifier) { constraints -> measureItems(views, alignment, constraints) }
}

private fun SubcomposeMeasureScope.measureItems(
    views: List<@Composable () -> Unit>,
    alignment: Alignment.Vertical,
    constraints: Constraints,
): MeasureResult {
    val maxWidth = constraints.maxWidth.toDp()

    // Measuring with an empty Constraints() gives each view its natural width; a view that emits
    // several nodes counts as the sum of their widths.
    val itemWidths = views
        .mapIndexed { index, view ->
            subcompose("view$index", view)
                .map { it.measure(Constraints()).width.toDp() }
                .sumWidths()
        }
        .fitItemWidths(maxWidth)

    // The content uses a slot id different from every view slot, so this second composition of the
    // same views does not reuse the measuring slots.
    val placeable = subcompose("content") {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            views.forEachIndexed { index, view ->
                Row(
                    Modifier.width(width = itemWidths[index]),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = alignment
                ) {
                    view()
                }
            }
        }
    }[0].measure(constraints)

    val width = placeable.width
    val height = placeable.height

    return layout(width, height) { placeItems(placeable) }
}

private fun Placeable.PlacementScope.placeItems(
    placeable: Placeable
) = placeable.place(0, 0)

/**
 * Example: widths [40, 30, 50] in 100. Their sum of 120 is over the space, and the last (50) is
 * not above half (50), so it keeps 50 and [40, 30] must fit into 50. Then 30 is above 25, so it is
 * cut to 25, and [40] gets 25. The result is [25, 25, 50].
 */
private tailrec fun List<Dp>.fitItemWidths(spaceWidth: Dp): List<Dp> {
    if (size == 1) {
        // A lone item is narrowed to the space it has; if it already fits, it falls through
        // unchanged.
        if (spaceWidth <= this[0]) return listOf(spaceWidth)        // reduce width if no other views
    } else if (sumWidths() >= spaceWidth) {
        val last = this.last()
        val halfSpaceWidth = spaceWidth / 2
        if (last > halfSpaceWidth) {
            // the items before the last share one half, and the last is cut to the other half
            return dropLast(1).fitItemWidths(halfSpaceWidth) + halfSpaceWidth
        } else {
            return dropLast(1).fitItemWidths(spaceWidth - last) + last
        }
    }
    // When the widths already fit, they are returned as measured.
    return this
}

private fun Iterable<Dp>.sumWidths(): Dp = fold(0.dp) { total, width -> total + width }
