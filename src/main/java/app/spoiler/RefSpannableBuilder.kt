/*
 * A SpannableStringBuilder that carries a Ref handler and Typefaces alongside the text being
 * built.
 */
package app.spoiler

import com.calvera.news.html.android.Ref
import android.text.SpannableStringBuilder

internal class RefSpannableBuilder constructor(
    val refHandler: (Ref) -> Unit,
    val typefaces: Typefaces
) :
    SpannableStringBuilder()
