/*
 * Holds one bookmark record: the id, timestamp and parent id are passed up to IdentifiedItem and
 * overridden here, while the remaining fields carry the bookmark's own data, including an optional
 * Action. Equality and hashing cover all sixteen fields, so two items match only when every one of
 * them agrees, nullable fields included.
 */
package app.search

import com.calvera.onlinex.model.Action
import java.time.OffsetDateTime

class BookmarkSyncItem(
    override val id: String,
    override val time: OffsetDateTime,
    override val parentId: String,
    val base: String,
    val docNumber: Int,
    val edition: String,
    val editionDate: String?,
    val docTitle: String,
    val name: String,
    val paragraph: Int,
    val label: Int,
    val offset: Int,
    val comment: String,
    var fullPath: String?,
    val isLasted: Boolean,
    val action: Action?,
) : IdentifiedItem(id, time, parentId) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkSyncItem) return false
        if (id != other.id) return false
        if (time != other.time) return false
        if (parentId != other.parentId) return false
        if (base != other.base) return false
        if (docNumber != other.docNumber) return false
        if (edition != other.edition) return false
        if (editionDate != other.editionDate) return false
        if (docTitle != other.docTitle) return false
        if (name != other.name) return false
        if (paragraph != other.paragraph) return false
        if (label != other.label) return false
        if (offset != other.offset) return false
        if (comment != other.comment) return false
        if (fullPath != other.fullPath) return false
        if (isLasted != other.isLasted) return false
        if (action != other.action) return false
        return true
    }

    /**
     * Uses the usual 31-multiplier fold: Int fields are added as they are, and the nullable
     * editionDate, fullPath and action contribute 0 when null. Because fullPath is a var and takes
     * part here, changing it after the item is stored in a HashSet or used as a HashMap key
     * changes its hash and the entry can no longer be found.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + base.hashCode()
        result = 31 * result + docNumber
        result = 31 * result + edition.hashCode()
        result = 31 * result + (editionDate?.hashCode() ?: 0)
        result = 31 * result + docTitle.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + paragraph
        result = 31 * result + label
        result = 31 * result + offset
        result = 31 * result + comment.hashCode()
        result = 31 * result + (fullPath?.hashCode() ?: 0)
        result = 31 * result + isLasted.hashCode()
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, including comment and fullPath, so log output carries the bookmark's
     * full content.
     */
    override fun toString(): String {
        return "BookmarkSyncItem(id=$id, time=$time, parentId=$parentId, base=$base, " +
                "docNumber=$docNumber, edition=$edition, editionDate=$editionDate, " +
                "docTitle=$docTitle, name=$name, paragraph=$paragraph, label=$label, " +
                "offset=$offset, comment=$comment, fullPath=$fullPath, lasted=$isLasted, " +
                "action=$action)"
    }
}
