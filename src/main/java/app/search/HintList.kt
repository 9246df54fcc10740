/*
 * Pairs a list of hints with an Int limit, and toString labels the pair as Hints.
 */
package app.search

data class HintList(val hints: List<Hint>, val limit: Int) {
    override fun toString() = "Hints(hints=$hints, limit=$limit)"
}
