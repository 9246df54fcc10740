/*
 * Pairs a history document with its view; HistoryMapper builds and flattens it.
 */
package app.history

data class HistoryCombineEntity(
    val doc: HistoryDocument,
    val view: HistoryView
)
