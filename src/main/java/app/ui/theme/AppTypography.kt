/*
 * Defines the app's Compose text styles; the JVM file class is named TypographyKt. AppTypography
 * and the three named TextStyle getters read MaterialTheme.typography on each read, so their
 * result depends on the theme around the caller. AppTheme evaluates AppTypography before its own
 * MaterialTheme applies, so AppTypography builds on the outer or default typography.
 * createRobotoTypography keeps that typography's sizes and puts one variable font family on all
 * fifteen styles. The plain vals at the end are fixed styles with no font family.
 */
@file:JvmName("TypographyKt")

package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each read makes a new copy in which only the seven named styles change; the rest stay as the
 * theme gives them.
 */
val AppTypography: Typography
    @Composable get() = MaterialTheme.typography.copy(
        headlineSmall = MaterialTheme.typography.headlineSmall.copy(fontSize = 32.sp, fontWeight = FontWeight.Medium, lineHeight = 40.sp),
        titleLarge = MaterialTheme.typography.titleLarge.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium, lineHeight = 24.sp),
        titleMedium = MaterialTheme.typography.titleMedium.copy(fontSize = 20.sp),
        bodyLarge = MaterialTheme.typography.bodyLarge.copy(letterSpacing = 0.sp, lineHeight = 22.sp),
        bodySmall = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium),
        labelLarge = MaterialTheme.typography.labelLarge.copy(letterSpacing = 0.sp),
        labelMedium = MaterialTheme.typography.labelMedium.copy(letterSpacing = 0.sp),
    )

/**
 * The font family is borrowed from the theme's bodyLarge, so a theme with another family changes
 * this style too.
 */
val SearchFieldTextStyle: TextStyle
    @Composable get() = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = MaterialTheme.typography.bodyLarge.fontFamily, lineHeight = 24.sp)

/**
 * Takes its family from titleLarge, as ListHeaderTextStyle below does.
 */
val OnboardingTitleTextStyle: TextStyle
    @Composable get() = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Medium, fontFamily = MaterialTheme.typography.titleLarge.fontFamily, lineHeight = 30.sp)

val ListHeaderTextStyle: TextStyle
    @Composable get() = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = MaterialTheme.typography.titleLarge.fontFamily, lineHeight = 24.sp)

@OptIn(ExperimentalTextApi::class)
@Composable
fun createRobotoTypography(): Typography {
    // remember builds the family once for this call site instead of on each recomposition.
    val fontFamily = remember {
        val weights = listOf(FontWeight.Thin, FontWeight.ExtraLight, FontWeight.Light, FontWeight.Normal, FontWeight.Medium, FontWeight.SemiBold, FontWeight.Bold, FontWeight.ExtraBold, FontWeight.Black)
        // Each of the nine weights gets an upright and an italic Font with the weight axis set to
        // that weight, 18 entries in all, so the variable font is drawn at the requested weight.
        FontFamily(weights.flatMap { weight ->
            listOf(
                Font(2131230726, weight, variationSettings = FontVariation.Settings(FontVariation.weight(weight.weight))),
                Font(2131230725, weight, FontStyle.Italic, variationSettings = FontVariation.Settings(FontVariation.weight(weight.weight))),
            )
        })
    }
    val typography = MaterialTheme.typography
    // The arguments are positional and follow Typography.copy's order, display through label. Each
    // style keeps its size and spacing and only gets the new family.
    return typography.copy(
        typography.displayLarge.copy(fontFamily = fontFamily), typography.displayMedium.copy(fontFamily = fontFamily),
        typography.displaySmall.copy(fontFamily = fontFamily), typography.headlineLarge.copy(fontFamily = fontFamily),
        typography.headlineMedium.copy(fontFamily = fontFamily), typography.headlineSmall.copy(fontFamily = fontFamily),
        typography.titleLarge.copy(fontFamily = fontFamily), typography.titleMedium.copy(fontFamily = fontFamily),
        typography.titleSmall.copy(fontFamily = fontFamily), typography.bodyLarge.copy(fontFamily = fontFamily),
        typography.bodyMedium.copy(fontFamily = fontFamily), typography.bodySmall.copy(fontFamily = fontFamily),
        typography.labelLarge.copy(fontFamily = fontFamily), typography.labelMedium.copy(fontFamily = fontFamily),
        typography.labelSmall.copy(fontFamily = fontFamily),
    )
}

// Text styles.
val normalText: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
val mediumTextBold: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
// Account dialog text styles.
val sugar: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
val copper: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
// The add-to-favourites folder row's text style.
@Composable
fun regularTextStyle(): TextStyle = MaterialTheme.typography.bodyLarge
