/*
 * Builds a 24 by 24 pencil vector icon once and keeps it in a file-private variable, so later
 * calls return the same ImageVector. The path has two closed subpaths: the pencil body, with its
 * tip at the bottom left, and a separate cap at the top right. Both are filled black as one path.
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
 * Null until getEdit first builds the icon.
 */
private var cachedIcon: ImageVector? = null

fun getEdit(filled: Icons.Filled): ImageVector {
    val cached = cachedIcon
    if (cached != null) {
        return cached
    }
    val builder = ImageVector.Builder(
        name = "Filled.Edit",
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
    // The body goes from (3,17.25) down to (3,21), right to (6.75,21) and up to (17.81,9.94). It
    // then steps back 3.75 on each axis to (14.06,6.19) and closes at the start.
    path.moveTo(3.0f, 17.25f)
    path.verticalLineTo(21.0f)
    path.horizontalLineToRelative(3.75f)
    path.lineTo(17.81f, 9.94f)
    path.lineToRelative(-3.75f, -3.75f)
    path.lineTo(3.0f, 17.25f)
    path.close()
    // The cap has two rounded corners that end at (20.71,5.63) and (16.96,3.29). Its last two
    // relative lines run from (15.13,5.12) to (18.88,8.87) and back to the start, which leaves a
    // parallel gap before the body.
    path.moveTo(20.71f, 7.04f)
    path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
    path.lineToRelative(-2.34f, -2.34f)
    path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
    path.lineToRelative(-1.83f, 1.83f)
    path.lineToRelative(3.75f, 3.75f)
    path.lineToRelative(1.83f, -1.83f)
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
