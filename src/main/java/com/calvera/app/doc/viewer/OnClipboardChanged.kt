/*
 * Calls stripHtmlClipboard on the given clipboard manager when the clipboard changes.
 */
package com.calvera.app.doc.viewer

import android.content.ClipboardManager
import com.calvera.app.service.stripHtmlClipboard

fun onClipboardChanged(clipboardManager: ClipboardManager) {
    clipboardManager.stripHtmlClipboard()
}
