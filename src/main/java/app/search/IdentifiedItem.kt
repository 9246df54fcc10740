package app.search

import java.time.OffsetDateTime

/**
 * A plain class, not a data class: equality is by reference, not by id.
 */
abstract class IdentifiedItem(
    val id: String,
    val time: OffsetDateTime,
    val parentId: String,
)
