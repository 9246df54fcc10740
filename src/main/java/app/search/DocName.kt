/*
 * Splits a document name into styled prefix, name and suffix plus previews; every part defaults to
 * empty annotated text or an empty list.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString

data class DocName(
    val prefix: AnnotatedString = AnnotatedString.Builder().toAnnotatedString(),
    val name: AnnotatedString = AnnotatedString.Builder().toAnnotatedString(),
    val suffix: AnnotatedString = AnnotatedString.Builder().toAnnotatedString(),
    val quotes: kotlin.collections.List<Preview> = emptyList()
)
