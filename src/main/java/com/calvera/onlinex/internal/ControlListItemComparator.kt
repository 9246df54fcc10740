package com.calvera.onlinex.internal

import app.search.ControlListItem
import java.time.LocalDate
import java.time.ZoneOffset

class ControlListItemComparator(private val sortOrder: SortOrder) : Comparator<ControlListItem> {

  enum class SortOrder {
    ASCENDING,
    DESCENDING
  }

  private fun formatDateMillis(date: LocalDate?): String {
    // A null date maps to 0, and sortKey passes null for every inactive item. A date one day after
    // the epoch gives "86400000".
    val time = date?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli() ?: 0L
    return time.toString()
  }

  // Items are grouped by date (only for active items) and monitored item name
  private fun sortKey(t: ControlListItem): String {
    // All inactive items share the "0-" prefix, so among themselves they are ordered by name only.
    return "${formatDateMillis(if (t.isActive) t.date else null)}-${t.monitoredItemDb.title}"
  }

  private fun compareItems(a: ControlListItem, b: ControlListItem): Int {
    val key = sortKey(a)
    val otherKey = sortKey(b)
    return if (key == otherKey) {
      val indexOne = a.monitoredItemDb.label
      val indexTwo = b.monitoredItemDb.label
      when {
        // When only one item has a sortIndex, that item goes after the other, whatever the
        // sortOrder; two items without one are equal.
        indexOne == null || indexTwo == null -> compareValues(indexOne != null, indexTwo != null)
        else -> when (sortOrder) {
          SortOrder.ASCENDING -> indexOne.compareTo(indexTwo)
          SortOrder.DESCENDING -> indexTwo.compareTo(indexOne)
        }
      }
    } else {
      when (sortOrder) {
        SortOrder.ASCENDING -> key.compareTo(otherKey)
        SortOrder.DESCENDING -> otherKey.compareTo(key)
      }
    }
  }

  override fun compare(o1: ControlListItem, o2: ControlListItem): Int {
    return compareItems(o1, o2)
  }
}
