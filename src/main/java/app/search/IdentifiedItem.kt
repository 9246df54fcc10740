/*
 * Abstract base giving subclasses an id, timestamp and parent id.
 */
package app.search

import java.time.OffsetDateTime

abstract class IdentifiedItem(
    open val id: String,
    open val time: OffsetDateTime,
    open val parentId: String,
)
