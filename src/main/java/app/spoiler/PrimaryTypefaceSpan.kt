/*
 * A span that switches text to the primary typeface, or to the combined typeface when the paint
 * already uses the secondary one. Nesting it with SecondaryTypefaceSpan in either order therefore
 * yields the combined face. Drawing and measuring apply the same rule, so measured widths match
 * the drawn glyphs.
 */
package app.spoiler

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class PrimaryTypefaceSpan(
    private val typefaces: Typefaces
) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint?) {
        paint?.apply {
            if (typeface == typefaces.secondary()) {
                typeface = typefaces.combined()
            } else {
                typeface = typefaces.primary()
            }
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        if (textPaint.typeface == typefaces.secondary()) {
            textPaint.typeface = typefaces.combined()
        } else {
            textPaint.typeface = typefaces.primary()
        }
    }
}
