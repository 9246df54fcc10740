/*
 * Groups two edition strings with a list of strings, compared by value.
 */
package app.search

data class EditionList(
    val current: String,
    val actual: String,
    val list: List<String>
) {
    override fun toString(): String =
        "EditionList(current=$current, actual=$actual, list=$list)"
}
