package app.search

/**
 * Display limits of a list row for one base (from the server's listcuts); Int.MAX_VALUE where none
 * is known.
 */
data class ListCuts(
    val tl: Int = Int.MAX_VALUE,
    val tr: Int = Int.MAX_VALUE,
    val tt: Int = Int.MAX_VALUE,
    val cit: Int = Int.MAX_VALUE,
    val snip: Int = Int.MAX_VALUE,
)
