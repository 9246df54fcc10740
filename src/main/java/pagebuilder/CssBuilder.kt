package pagebuilder

import android.content.Context
import com.calvera.app.R
import com.calvera.app.daos.CSSDao

// The document page (doc/viewer/kitkat/DocumentView) and the about-the-document page
// (doc/esse/EsseFragment) build their pages with these. The server's CSS comes first; the app's
// rules are added after it.

/**
 * The page's style sheet: the server's CSS followed by the rules each apply* step adds.
 * The app's own rules are margins, the font size classes of buildBodyClasses and colours.
 */
class CssBuilder(private val css: CSSDao, private val context: Context) {

    private val rules = StringBuilder(css.css ?: "")

    /** Page margins and text wrapping. */
    fun applyBase(): CssBuilder = apply {
        rules.append("\nbody { margin: 0; padding: 0 16px; word-wrap: break-word; -webkit-text-size-adjust: none; }")
        rules.append("\nbody.tablet { padding: 0 48px; }")
        rules.append("\nimg { max-width: 100%; height: auto; }")
    }

    /** One font size per step of the text size setting (1..7, see buildBodyClasses). */
    fun applyFonts(): CssBuilder = apply {
        rules.append("\nbody { font-family: sans-serif; }")
        for (step in 1..7) {
            rules.append("\nbody.font$step { font-size: ${FONT_SIZES_PX[step - 1]}px; }")
        }
    }

    /** Text, link and background colours of the app. */
    fun applyColors(): CssBuilder = apply {
        rules.append("\nbody { color: ${hex(android.R.color.black)}; background-color: ${hex(android.R.color.white)}; }")
        rules.append("\na { color: #1A0DAB; }")
    }

    fun build(): String = rules.toString()

    private fun hex(colorRes: Int): String =
        String.format("#%06X", 0xFFFFFF and context.getColor(colorRes))

    private companion object {
        val FONT_SIZES_PX = intArrayOf(12, 14, 16, 18, 21, 24, 28)
    }
}
