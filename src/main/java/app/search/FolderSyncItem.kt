/*
 * Models a named folder entry in a synced tree by adding a name to the id, time and parentId that
 * IdentifiedItem keeps.
 */
package app.search

import java.time.OffsetDateTime

class FolderSyncItem(
    override val id: String,
    override val time: OffsetDateTime,
    parentId: String,
    name: String,
) : IdentifiedItem(id, time, parentId)  {
    val name: String = name

    /**
     * Two folders are equal only when id, time, parentId and name all match. hashCode folds these
     * same four values with 31, so the two methods stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderSyncItem) return false
        return id == other.id &&
                time == other.time &&
                parentId == other.parentId &&
                name == other.name
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + parentId.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String = "FolderSyncItem(id=$id, time=$time, parentId=$parentId, name=$name)"
}
