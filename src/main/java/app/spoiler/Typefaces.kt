package app.spoiler

import android.graphics.Typeface

/**
 * The article's fonts: primary and secondary text, and combined for text that has both.
 */
class Typefaces(
    private val primary: Typeface?,
    private val secondary: Typeface?,
    private val combined: Typeface?,
) {
    fun primary() = primary

    fun secondary() = secondary

    fun combined() = combined
}
