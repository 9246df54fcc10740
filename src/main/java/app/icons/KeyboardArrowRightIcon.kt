/*
 * Defines a lazily built 24dp right-chevron vector icon, mirrored in right-to-left layouts. Its
 * cachedIcon is private to this file, so it does not clash with the left arrow's.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var cachedIcon: ImageVector? = null

/**
 * The first access builds the vector and stores it; later accesses return the cached instance.
 */
val Icons.AutoMirrored.Filled.KeyboardArrowRight: ImageVector
    get() = cachedIcon ?: ImageVector.Builder(
        name = "AutoMirrored.Filled.KeyboardArrowRight",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = true,
    ).apply {
        path(
            fill = SolidColor(Color.Black),
            fillAlpha = 1f,
            strokeAlpha = 1f,
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f,
            pathFillType = DefaultFillType,
        ) {
            // Traced: (8.59,16.59) to (13.17,12) to (8.59,7.41) to (10,6) to (16,12) to (10,18) to
            // (8.59,16.59), a band whose point sits at x=16 on the right.
            moveTo(8.59f, 16.59f)
            lineTo(13.17f, 12f)
            lineTo(8.59f, 7.41f)
            lineTo(10f, 6f)
            lineToRelative(6f, 6f)
            lineToRelative(-6f, 6f)
            lineToRelative(-1.41f, -1.41f)
            close()
        }
    }.build().also { cachedIcon = it }
