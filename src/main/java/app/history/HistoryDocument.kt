/*
 * Document identity by base and number; actualDocNum and updatableInfo are mutable.
 */
package app.history

data class HistoryDocument(
    val base : String,
    val docNum: String,
    var actualDocNum: String,
    var updatableInfo : HistoryUpdatableInfo,
)
