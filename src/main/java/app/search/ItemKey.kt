package app.search

/**
 * One document by its base and number (downloads, offline documents, stored documents, history).
 */
data class ItemKey(
    val base: String,
    val docNum: String,
)
