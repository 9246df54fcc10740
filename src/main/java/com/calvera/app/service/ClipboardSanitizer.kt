/*
 * Defines a ClipboardManager extension that inspects the first item of the current clip and
 * rewrites the clip only when that item has non-empty text and the clip's description lists an
 * HTML MIME type.
 */
package com.calvera.app.service

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager

// Replaces HTML clipboard content with its plain text; if that fails, keeps only the first 100 characters.
fun ClipboardManager.stripHtmlClipboard() {
    // Reading the clip can throw, so a failure is treated as having no clip and nothing changes.
    val clip = runCatching { primaryClip }.getOrNull()
    if (clip != null && clip.itemCount != 0) {
        val item = clip.getItemAt(0)
        if (item != null && item.text?.isNotEmpty() == true) {
            val description: ClipDescription? = clip.description
            if (description != null && description.mimeTypeCount != 0) {
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    var res = runCatching {
                        setPrimaryClip(ClipData.newPlainText("text", item.text))
                    }
                    // Only this second setPrimaryClip call is unguarded, so if it also fails, the
                    // exception reaches the caller.
                    if (res.isFailure) {
                        setPrimaryClip(
                            ClipData.newPlainText(
                                "text",
                                item.text.take(100)
                            )
                        )
                    }
                }
            }
        }
    }
}
