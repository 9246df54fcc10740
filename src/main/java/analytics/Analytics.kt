package analytics

import com.calvera.app.util.logEvent

/**
 * Events of the offline storage screen.
 */
object Analytics {
    /** A stored document opened from the storage list: its base, number and name. */
    fun logOpen(base: String, docNum: String, name: String) {
        logEvent("storage_doc_open", "base" to base, "doc_num" to docNum, "name" to name)
    }
}
