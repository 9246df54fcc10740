/*
 * Builds a 24 by 24 vector icon made of one black filled triangle and keeps it in a file-private
 * variable. The first call creates the ImageVector through ImageVector.Builder and a PathBuilder,
 * and every later call returns that same instance without building it again.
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
 * Holds the built icon; it stays null until getArrowDropDown first runs.
 */
private var cachedIcon: ImageVector? = null

fun getArrowDropDown(filled: Icons.Filled): ImageVector {
    val cached = cachedIcon
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder(
        name = "Filled.ArrowDropDown",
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
    // Starts at (7,10). The relative lines reach (12,15) and then (17,10), and close returns to
    // the start, which gives a downward-pointing triangle.
    path.moveTo(7.0f, 10.0f)
    path.lineToRelative(5.0f, 5.0f)
    path.lineToRelative(5.0f, -5.0f)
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
