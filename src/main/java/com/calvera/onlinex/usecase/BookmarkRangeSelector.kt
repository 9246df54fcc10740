/*
 * Flags the list entry nearest to a paragraph range start, preferring the first entry at or after
 * it and otherwise the closest one before it.
 */
package com.calvera.onlinex.usecase

import app.search.ListEntry
import com.calvera.onlinex.model.Position

/**
 * Выбирает в списке запись, ближайшую к позиции [first]
 * (среди записей не дальше позиции [last]), и помечает её как ближайшую
 */
fun List<ListEntry>.selectRange(first: Position, last: Position): List<ListEntry> {
    if (first !is Position.Paragraph) return this
    val paragraphStart = first.parNum
    val paragraphEnd: Int =
        if (last is Position.Paragraph) last.parNum else Int.MAX_VALUE

    val ordered = this
        .mapNotNull { e ->
            val paragraph = (e.document as? Position.Paragraph)?.parNum ?: 0
            if (paragraph <= paragraphEnd) {
                Pair(paragraph - paragraphStart, e)
            } else {
                null
            }
        }
        .sortedBy { it.first }

    // Start 5 with entries at 3, 7 and 9 gives offsets -2, 2 and 4, so 7 wins; with only 2 and 4,
    // offsets -3 and -1 pick 4.
    val nearestCandidateEntry =
        ordered.firstOrNull { it.first >= 0 }?.second ?: ordered.lastOrNull { it.first < 0 }?.second

    // Matching uses equality, and only main and secondary entries get flagged; with no candidate,
    // nothing is flagged.
    return map {
        if (it == nearestCandidateEntry && it is ListEntry.MainEntry) {
            it.copy(isNearest = true)
        }
        else if (it == nearestCandidateEntry && it is ListEntry.SecondaryEntry) {
            it.copy(isNearest = true)
        }
        else {
            it
        }
    }
}
