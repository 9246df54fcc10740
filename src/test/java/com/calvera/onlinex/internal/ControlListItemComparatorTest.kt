/*
 * Checks ControlListItemComparator on monitored items. Changed items sort first, newest change
 * first, then the rest by title; among items with the same title, one without a label comes before
 * labelled ones. It also checks that the comparison is symmetric, so the ordering stays
 * consistent.
 */
package com.calvera.onlinex.internal

import app.search.ControlListItem
import app.search.DocName
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class ControlListItemComparatorTest {

    /**
     * A null changed date makes an unchanged item, and the flag after "active" follows it; base,
     * document number and the other fields are fixed, so only the title, date and label differ.
     */
    private fun item(id: String, title: String, changed: LocalDate?, label: Int?) = ControlListItem(
        MonitoredItemDb(id, null, MonitoredItemDb.Type.FRAGMENT, false, changed, null, "u", title, null, null,
            "active", changed != null, null, "LAW", 100, label),
        Action.MenuAction("u"), DocName(), DocStatus.DEFAULT, null
    )

    @Test
    fun changedItemsComeFirstNewestFirstThenByTitleAndLabel() {
        val items = listOf(
            item("a", "Civil", null, 20),
            item("b", "Civil", LocalDate.of(2024, 1, 1), null),
            item("c", "Tax", null, null),
            item("d", "Civil", null, 10),
            item("e", "Civil", LocalDate.of(2024, 5, 1), null),
            item("f", "Civil", null, null),
        )
        // e (May) and b (January) are the changed items and come first; then Tax comes before
        // Civil, and among the Civil items f has no label, then a with 20, then d with 10.
        val sorted = items.sortedWith(ControlListItemComparator(ControlListItemComparator.SortOrder.DESCENDING))
        // Same title among unchanged items: an item without a label first, then labels in descending order.
        assertEquals(listOf("e", "b", "c", "f", "a", "d"), sorted.map { it.docId })
    }

    @Test
    fun itemsWithoutLabelsCompareEqualBothWays() {
        val comparator = ControlListItemComparator(ControlListItemComparator.SortOrder.ASCENDING)
        val one = item("x", "Civil", null, null)
        val other = item("y", "Civil", null, null)
        assertEquals(0, comparator.compare(one, other))
        assertEquals(0, comparator.compare(other, one))
        // Swapping the arguments must negate the result when one side has a label, and give 0 both
        // ways when neither has one.
        assertEquals(-comparator.compare(one, item("z", "Civil", null, 5)), comparator.compare(item("z", "Civil", null, 5), one))
    }
}
