/*
 * A span that switches text to the secondary typeface, or to the combined typeface when the paint
 * already uses the primary one. Nesting it with PrimaryTypefaceSpan in either order therefore
 * yields the combined face. Drawing and measuring apply the same rule, so measured widths match
 * the drawn glyphs.
 */
package app.spoiler

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class SecondaryTypefaceSpan(
    private val typefaces: Typefaces
) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint?) {
        paint?.apply {
            if (typeface == typefaces.primary()) {
                typeface = typefaces.combined()
            } else {
                typeface = typefaces.secondary()
            }
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        if (textPaint.typeface == typefaces.primary()) {
            textPaint.typeface = typefaces.combined()
        } else {
            textPaint.typeface = typefaces.secondary()
        }
    }

}
