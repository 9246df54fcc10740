/*
 * Forwards each viewer event to the activity's handleEvent.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.doc.viewer.data.Event

internal suspend fun DocViewerActivity.onViewerEvent(event: Event) {
    handleEvent(event)
}
