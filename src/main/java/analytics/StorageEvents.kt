package analytics

import com.calvera.app.util.logEvent

/** Events of the device storage of documents. */
object StorageEvents {
    /** Guess: the event name, after DocumentEvents' style. A stored document could not be read. */
    @JvmStatic
    fun trackStorageError() {
        logEvent("Storage Error")
    }
}
