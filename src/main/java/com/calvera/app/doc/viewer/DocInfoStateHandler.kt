/*
 * Forwards each document-info state to the activity's handleDocInfoState.
 */
package com.calvera.app.doc.viewer

internal suspend fun DocViewerActivity.onDocInfoState(state: DocState) {
    handleDocInfoState(state)
}
