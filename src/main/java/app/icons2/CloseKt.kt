/*
 * Builds a 24 by 24 black X-shaped vector icon once and keeps it in a file-private variable. Later
 * calls return the stored ImageVector instead of building a new one.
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
 * Null until getClose first runs; after that it is the only icon this file returns.
 */
private var cachedIcon: ImageVector? = null

fun getClose(filled: Icons.Filled): ImageVector {
    val cached = cachedIcon
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder(
        name = "Filled.Close",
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
    // Twelve absolute points trace one closed outline of two crossed diagonal bars. The four inner
    // corners sit 1.41 units from the center (12,12), as at (12,10.59) and (13.41,12).
    path.moveTo(19.0f, 6.41f)
    path.lineTo(17.59f, 5.0f)
    path.lineTo(12.0f, 10.59f)
    path.lineTo(6.41f, 5.0f)
    path.lineTo(5.0f, 6.41f)
    path.lineTo(10.59f, 12.0f)
    path.lineTo(5.0f, 17.59f)
    path.lineTo(6.41f, 19.0f)
    path.lineTo(12.0f, 13.41f)
    path.lineTo(17.59f, 19.0f)
    path.lineTo(19.0f, 17.59f)
    path.lineTo(13.41f, 12.0f)
    path.close()
    // The nodes are added as a fill-only path: stroke is null, so the cap, join and width values
    // have no visible effect.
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
