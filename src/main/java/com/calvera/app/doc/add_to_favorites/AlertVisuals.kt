/*
 * Holds the title and body text that an alert shows, as one immutable value.
 */
package com.calvera.app.doc.add_to_favorites

internal data class AlertVisuals(
    val title: String,
    val text: String,
)
