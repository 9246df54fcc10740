/*
 * Builds Material 3 typography and standalone text styles for composable code, and each method
 * reads the current theme's Typography through MaterialTheme.getTypography and derives new values
 * from it. createRobotoTypography remembers a font family made from two font resources across nine
 * weights and sets it on all fifteen theme styles. getTypography overrides selected values on
 * seven styles, and the three style getters each build a fresh style. Each method receives the
 * Composer and an int that is passed on only to the trace start call, and it brackets its work
 * between composer.T and composer.J.
 */
package app.ui.theme;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.p_2;

import c0.D0_2;
import kotlin.collections.CollectionsKt;
import m0.x_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class TypographyKt {
    /**
     * Must run during composition, because it reads the theme and keeps the font family in the
     * composer's remembered slot. The font list is built only while that slot still holds
     * Composer.Companion.getEmpty(), so later recompositions reuse the stored family and only
     * re-copy the typography.
     */
    public static final Typography createRobotoTypography(Composer composer, int i) {
        composer.T(-853787842);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-853787842, i, -1, "com.example.app.main.ui.theme.createRobotoTypography (AppTypography.kt:78)");
        }
        // This second T call comes before the remembered block and is matched by the J right after
        // the cast; the final J matches the T at the top.
        composer.T(-995206947);
        Object fontFamilyValue = composer.rememberedValue();
        if (fontFamilyValue == Composer.Companion.getEmpty()) {
            // Regular and italic font for every standard weight, built once and remembered
            FontWeight.Companion weights = FontWeight.Companion;
            // Lists the nine FontWeight constants in ascending order, from thin to black. The loop
            // adds two fonts per weight, so the family ends with eighteen fonts, paired by weight
            // in this order.
            Iterable iterable = CollectionsKt.p(new FontWeight[]{weights.getThin(), weights.getExtraLight(), weights.getLight(), weights.getNormal(), weights.getMedium(), weights.getSemiBold(), weights.getBold(), weights.getExtraBold(), weights.getBlack()});
            Collection collection = new ArrayList<>();
            for (FontWeight weight : (Iterable<FontWeight>) iterable) {
                FontVariation variation = FontVariation.INSTANCE;
                // Sets the variable-font weight axis to the numeric weight, for example 700 for
                // bold, so each font instance draws at the weight it is registered under.
                FontVariation.Setting[] settings = {variation.weight(weight.getWeight())};
                // The first font of each pair comes from one resource id. The second, added below,
                // comes from another id and also carries the style value returned by
                // FontStyle.Companion.a().
                Font regularFont = p_2.b(2131230726, weight, 0, 0, new FontVariation.Settings(settings), 12, null);
                int style = FontStyle.Companion.a();
                FontVariation.Setting[] styledSettings = {variation.weight(weight.getWeight())};
                CollectionsKt.C(collection, CollectionsKt.p(new Font[]{regularFont, p_2.b(2131230725, weight, style, 0, new FontVariation.Settings(styledSettings), 8, null)}));
            }
            // The list becomes an array so the fonts can be passed as the varargs of
            // FontFamilyKt.FontFamily, and Arrays.copyOf hands over a copy of that array.
            Font[] fonts = (Font[]) collection.toArray(new Font[0]);
            fontFamilyValue = FontFamilyKt.FontFamily(Arrays.copyOf(fonts, fonts.length));
            // Stored in the composer so the next composition finds a non-empty slot and skips the
            // loop above.
            composer.updateRememberedValue(fontFamilyValue);
        }
        FontFamily fontFamily = (FontFamily) fontFamilyValue;
        composer.J();
        Typography typography = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable);
        // All fifteen theme styles, from display through label, pass through D0_2.c with identical
        // arguments apart from the source style. The remembered font family sits in the same
        // position each time, so every style in the copy shares one family.
        Typography robotoTypography = typography.copy(D0_2.c(typography.getDisplayLarge(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getDisplayMedium(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getDisplaySmall(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getHeadlineLarge(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getHeadlineMedium(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getHeadlineSmall(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getTitleLarge(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getTitleMedium(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getTitleSmall(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getBodyLarge(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getBodyMedium(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getBodySmall(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getLabelLarge(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getLabelMedium(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null), D0_2.c(typography.getLabelSmall(), 0L, 0L, null, null, null, fontFamily, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777183, null));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.J();
        return robotoTypography;
    }

    /**
     * Reads MaterialTheme.getTypography afresh for the base and for each overridden style, so
     * every value comes from the theme active in this composition. Nothing is remembered, and each
     * call returns a new copy.
     */
    public static final Typography getTypography(Composer composer, int i) {
        composer.T(527586609);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(527586609, i, -1, "com.example.app.main.ui.theme.<get-AppTypography> (AppTypography.kt:22)");
        }
        // Seven styles are rebuilt. headlineSmall gets x_2.g(32), medium weight and x_2.g(40);
        // titleLarge gets x_2.g(18), medium weight and x_2.g(24); titleMedium gets x_2.g(20);
        // bodyLarge gets x_2.g(0) and x_2.g(22); bodySmall gets medium weight; labelLarge and
        // labelMedium get x_2.g(0). The null arguments and the final mask sit in the positions of
        // the remaining styles.
        Typography typography = Typography.copy$default(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable), null, null, null, null, null, D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getHeadlineSmall(), 0L, x_2.g(32), FontWeight.Companion.getMedium(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, x_2.g(40), null, null, null, 0, 0, null, 16646137, null), D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge(), 0L, x_2.g(18), FontWeight.Companion.getMedium(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, x_2.g(24), null, null, null, 0, 0, null, 16646137, null), D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleMedium(), 0L, x_2.g(20), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777213, null), null, D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyLarge(), 0L, 0L, null, null, null, null, null, x_2.g(0), null, null, null, 0L, null, null, null, 0, 0, x_2.g(22), null, null, null, 0, 0, null, 16646015, null), null, D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodySmall(), 0L, 0L, FontWeight.Companion.getMedium(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777211, null), D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelLarge(), 0L, 0L, null, null, null, null, null, x_2.g(0), null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777087, null), D0_2.c(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium(), 0L, 0L, null, null, null, null, null, x_2.g(0), null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777087, null), null, 17695, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.J();
        return typography;
    }

    /**
     * Builds a new style on each call from fixed values plus one value read from the theme's
     * titleLarge style, so a theme change shows up on the next composition.
     */
    public static final D0_2 getOnboardingTitleTextStyle(Composer composer, int i) {
        composer.T(1132357432);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1132357432, i, -1, "com.example.app.main.ui.theme.<get-OnboardingTitleTextStyle> (AppTypography.kt:61)");
        }
        // Uses x_2.g(24) and x_2.g(30) with medium weight (500). The search and list header styles
        // below follow the same constructor layout with other numbers.
        D0_2 textStyle = new D0_2(0L, x_2.g(24), FontWeight.Companion.getMedium(), null, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge().j(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, x_2.g(30), null, null, null, 0, 0, null, 16646105, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.J();
        return textStyle;
    }

    public static final D0_2 getSearchFieldTextStyle(Composer composer, int i) {
        composer.T(-1070776936);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1070776936, i, -1, "com.example.app.main.ui.theme.<get-SearchFieldTextStyle> (AppTypography.kt:54)");
        }
        // Same layout as the onboarding style, but with x_2.g(18), normal weight (400) and
        // x_2.g(24), and with the theme value taken from bodyLarge instead of titleLarge.
        D0_2 textStyle = new D0_2(0L, x_2.g(18), FontWeight.Companion.getNormal(), null, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getBodyLarge().j(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, x_2.g(24), null, null, null, 0, 0, null, 16646105, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.J();
        return textStyle;
    }

    public static final D0_2 getListHeaderTextStyle(Composer composer, int i) {
        composer.T(178520128);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(178520128, i, -1, "com.example.app.main.ui.theme.<get-ListHeaderTextStyle> (AppTypography.kt:68)");
        }
        // Differs from the search style only in using x_2.g(16) and in reading the theme value
        // from titleLarge.
        D0_2 textStyle = new D0_2(0L, x_2.g(16), FontWeight.Companion.getNormal(), null, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge().j(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, x_2.g(24), null, null, null, 0, 0, null, 16646105, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.J();
        return textStyle;
    }
}
