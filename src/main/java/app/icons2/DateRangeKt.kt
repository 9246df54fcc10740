/*
 * Builds a 24 by 24 calendar-like vector icon once and keeps it in a file-private variable for
 * later calls. Five subpaths go into a single PathBuilder and are added as one black filled path.
 * With the default nonzero fill, the inner rectangle is wound opposite to the outer frame, so it
 * is left hollow while the three small squares inside it stay filled.
 */
package app.icons2

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.unit.Dp

/**
 * Null until getDateRange first builds the icon.
 */
private var cachedIcon: ImageVector? = null

fun getDateRange(filled: Icons.Filled): ImageVector {
    val cached = cachedIcon
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder(
        name = "Filled.DateRange",
        defaultWidth = Dp(24.0f),
        defaultHeight = Dp(24.0f),
        viewportWidth = 24.0f,
        viewportHeight = 24.0f,
        autoMirror = false
    )
    val fillType = DefaultFillType
    val fill = SolidColor(Color.Black)
    val strokeCap = StrokeCap.Butt
    val strokeJoin = StrokeJoin.Bevel
    val path = PathBuilder()
    // Three 2 by 2 squares at x 7, 11 and 15, each spanning y 11 to 13. Each one starts at its top
    // right corner and is closed before the next moveTo.
    path.moveTo(9.0f, 11.0f)
    path.lineTo(7.0f, 11.0f)
    path.verticalLineToRelative(2.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineToRelative(-2.0f)
    path.close()
    path.moveTo(13.0f, 11.0f)
    path.horizontalLineToRelative(-2.0f)
    path.verticalLineToRelative(2.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineToRelative(-2.0f)
    path.close()
    path.moveTo(17.0f, 11.0f)
    path.horizontalLineToRelative(-2.0f)
    path.verticalLineToRelative(2.0f)
    path.horizontalLineToRelative(2.0f)
    path.verticalLineToRelative(-2.0f)
    path.close()
    // The outer frame starts at (19,4). Its steps raise two 2-unit tabs up to y 2, at x 16 to 18
    // and x 6 to 8. Each curveToRelative rounds a corner with a radius near 2; for example, (5,4)
    // curves to (3.01,6).
    path.moveTo(19.0f, 4.0f)
    path.horizontalLineToRelative(-1.0f)
    path.lineTo(18.0f, 2.0f)
    path.horizontalLineToRelative(-2.0f)
    path.verticalLineToRelative(2.0f)
    path.lineTo(8.0f, 4.0f)
    path.lineTo(8.0f, 2.0f)
    path.lineTo(6.0f, 2.0f)
    path.verticalLineToRelative(2.0f)
    path.lineTo(5.0f, 4.0f)
    path.curveToRelative(-1.11f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
    path.lineTo(3.0f, 20.0f)
    path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
    path.horizontalLineToRelative(14.0f)
    path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
    path.lineTo(21.0f, 6.0f)
    path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
    path.close()
    // The inner rectangle runs from (5,9) to (19,20). It is traced in the opposite direction to
    // the frame, so the nonzero fill leaves it empty apart from the three squares.
    path.moveTo(19.0f, 20.0f)
    path.lineTo(5.0f, 20.0f)
    path.lineTo(5.0f, 9.0f)
    path.horizontalLineToRelative(14.0f)
    path.verticalLineToRelative(11.0f)
    path.close()
    val icon = builder.addPath(
        pathData = path.nodes,
        pathFillType = fillType,
        name = "",
        fill = fill,
        fillAlpha = 1.0f,
        stroke = null,
        strokeAlpha = 1.0f,
        strokeLineWidth = 1.0f,
        strokeLineCap = strokeCap,
        strokeLineJoin = strokeJoin,
        strokeLineMiter = 1.0f
    ).build()
    cachedIcon = icon
    return icon
}
