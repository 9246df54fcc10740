package analytics

import com.calvera.app.util.logEvent

/** Events of the device storage of documents. */
object StorageEvents {
    /** A stored document could not be read. The event name follows DocumentEvents' style. */
    @JvmStatic
    fun trackStorageError() {
        logEvent("Storage Error")
    }
}
