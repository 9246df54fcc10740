/*
 * A view entry: its time, the base and number it points to, plus mutable details and a view count.
 */
package app.history

import java.time.LocalDateTime

data class HistoryView (
    val id: Long,
    val date: LocalDateTime,
    val basePointer: String,
    val docNumPointer: String,
    var par: String?,
    var dst: String?,
    var offset: Int,
    var text: String?,
    var numOfViews: Int
)
