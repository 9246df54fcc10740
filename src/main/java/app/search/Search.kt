package app.search

import app.range.TextRange

public data class Search(val items: List<Any>, val page: Page) {
    /**
     * Only neighbouring ranges are nullable; the current page range is always present.
     */
    public data class Page(val range: TextRange, val prevRange: TextRange?, val nextRange: TextRange?)
}
