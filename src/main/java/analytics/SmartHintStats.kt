package analytics

import com.calvera.app.util.logEvent

/**
 * Reports a smart hint the user picked: its "base_doc" key, comment and title.
 */
fun reportSmartHint(key: String, comment: String, title: String) {
    logEvent("smart_hint", "key" to key, "comment" to comment, "title" to title)
}
