package app.spoiler

import callbacks.Consumer2
import android.text.SpannableStringBuilder

/**
 * Text builder that carries the ref handler and typefaces with the spans.
 */
internal class RefSpannableBuilder constructor(
    val refHandler: Consumer2,
    val typefaces: Typefaces
) :
    SpannableStringBuilder()
