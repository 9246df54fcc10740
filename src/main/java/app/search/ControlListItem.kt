/*
 * Bundles a monitored stored item with its action, formatted name, document status and optional
 * change notes into one list row. The extra properties below are computed getters over that stored
 * item rather than separate copies.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import java.time.LocalDate

data class ControlListItem(
    val monitoredItemDb: MonitoredItemDb,
    val action: Action,
    val name: DocName,
    val docStatus: DocStatus,
    val changeAnnotation: ChangeAnnotation?,
    val listcuts: ListCuts = ListCuts()
) {
    /**
     * Each getter re-reads the stored item on every access, so these values follow that object
     * instead of being fixed at construction.
     */
    val date: LocalDate?
        get() = monitoredItemDb.dateLastChange
    val isActive: Boolean
        get() = monitoredItemDb.hasChanges
    /**
     * Returns the stored item's unseen flag.
     */
    val isPinned: Boolean
        get() = monitoredItemDb.unseen
    /**
     * Returns the stored item's status string.
     */
    val displayName: String
        get() = monitoredItemDb.status
    val docId get() = monitoredItemDb.id

    data class ChangeAnnotation(
        val lines: List<AnnotationLine>,
    ) {
        /**
         * Each line is either a list entry or normal text, and both carry styled text.
         */
        sealed class AnnotationLine {
            data class ListItem(val text: AnnotatedString): AnnotationLine()
            data class Normal(val text: AnnotatedString): AnnotationLine()
        }
    }
}
