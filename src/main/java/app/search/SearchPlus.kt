/*
 * Bundles a list of search results with a private cache id and display options such as search
 * advice flags, a preset, parsed syntax and see-also links.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString
import com.calvera.onlinex.model.Action
import kotlin.time.Duration

data class SearchPlus(
    val items: List<SearchItem>,
    private val cacheId: String,
    val options: Options
) {
    data class Options(
        val adviseSearchInArb: Boolean = false,
        val adviseSearchByText: Boolean = false,
        val presetArb: Int = 1,
        val syntax: Syntax = Syntax(Syntax.Query.EmptyQuery, emptyList()),
        val seeAlso: SeeAlso = SeeAlso(emptyList()),
        private val duration: Duration = Duration.ZERO
    )

    data class SeeAlsoItem(
        val text: AnnotatedString,
        val action: Action,
    )

    data class SeeAlso(
        val items: List<SeeAlsoItem>,
    )
}
