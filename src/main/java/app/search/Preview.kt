/*
 * Represents preview text as an AnnotatedString, either in a normal form with a dst string or in a
 * snippet form with the text alone.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString

sealed class Preview(open val text: AnnotatedString) {
    data class NormalPreview(
        val dst: String,
        override val text: AnnotatedString
    ): Preview(text) {
        override fun toString(): String = "Normal(dst=$dst, text=$text)"
    }
    data class SnippetPreview(override val text: AnnotatedString): Preview(text) {
        override fun toString(): String = "Snippet(text=$text)"
    }
}
