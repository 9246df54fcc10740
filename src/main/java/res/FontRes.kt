/*
 * Exposes the app's three font resource ids as plain properties.
 */
package res

import com.calvera.app.R

object FontRes {
    val primary_font = R.font.primary_font
    val secondary_font = R.font.secondary_font
    val tertiary_font = R.font.tertiary_font
}
