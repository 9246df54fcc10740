package ui

import com.calvera.news.html.android.ImageSize

/**
 * What an element's inline `style` attribute sets; unset properties stay null.
 */
class InlineStyle {
    var backgroundColor: Int? = null
    var alignment: Int? = null
    var width: ImageSize? = null
}
