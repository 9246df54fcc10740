/*
 * Holds one page of search items; prevRange and nextRange may be null.
 */
package app.search

public data class Search(val items: List<SearchItem>, val page: Page) {
    public data class Page(val range: IntRange, val prevRange: IntRange?, val nextRange: IntRange?)
}
