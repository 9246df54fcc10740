/*
 * Models one document entry in a synced tree. It extends IdentifiedItem with id, time and
 * parentId, and adds document fields, an optional edition date and action, and a list of
 * BookmarkSyncItem bookmarks. Because this is a plain class, equals, hashCode and toString are
 * written by hand and must be updated together whenever a field is added or removed.
 */
package app.search

import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import java.time.OffsetDateTime

class DocSyncItem(
    override val id: String,
    override val time: OffsetDateTime,
    parentId: String,
    base: String,
    docNumber: Int,
    title: DocName,
    status: DocStatus,
    listcuts: ListCuts,
    editionDate: String?,
    action: Action?,
    bookmarks: List<BookmarkSyncItem>
) : IdentifiedItem(id, time, parentId) {
    /**
     * Each constructor parameter is copied into a read-only property, and listcuts is stored under
     * the name listCuts.
     */
    val base: String = base
    val docNumber: Int = docNumber
    val title: DocName = title
    val status = status
    val listCuts = listcuts
    val editionDate: String? = editionDate
    val action: Action? = action
    val bookmarks: List<BookmarkSyncItem> = bookmarks

    /**
     * Two items are equal only if all eleven values match, including parentId from the base class,
     * and bookmarks are compared element by element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocSyncItem) return false
        return id == other.id &&
                time == other.time &&
                parentId == other.parentId &&
                base == other.base &&
                docNumber == other.docNumber &&
                title == other.title &&
                status == other.status &&
                listCuts == other.listCuts &&
                editionDate == other.editionDate &&
                action == other.action &&
                bookmarks == other.bookmarks
    }

    /**
     * Mixes the same eleven values as equals using the multiplier 31, so equal items hash alike. A
     * null editionDate or action adds 0, and docNumber is added as its own Int value.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + base.hashCode()
        result = 31 * result + docNumber
        result = 31 * result + title.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + listCuts.hashCode()
        result = 31 * result + (editionDate?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + bookmarks.hashCode()
        return result
    }

    /**
     * Prints the list cuts under the label listcuts, which matches the constructor parameter
     * rather than the property name.
     */
    override fun toString(): String =
        "DocSyncItem(" +
                "id=$id, " +
                "time=$time, " +
                "parentId=$parentId, " +
                "base=$base, " +
                "docNumber=$docNumber, " +
                "title=$title, " +
                "status=$status, " +
                "listcuts=$listCuts, " +
                "editionDate=$editionDate, " +
                "action=$action, " +
                "bookmarks=$bookmarks" +
                ")"
}
