package search

/**
 * A phrase as the viewer's search panel prints it (doc/query/DocViewSearchPanelKt.query): a search
 * query, shown grey without its trailing colons and spaces and followed by extra text, or a help
 * text shown as it is.
 */
sealed class SearchQuery {
    data class Search(val query: String, val extra: String) : SearchQuery()

    data class Help(val query: String) : SearchQuery()
}
