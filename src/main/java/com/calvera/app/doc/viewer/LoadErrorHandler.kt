/*
 * On a load failure, opens the main activity and cancels the calling scope's job; a null error
 * does nothing.
 */
package com.calvera.app.doc.viewer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

internal suspend fun DocViewerActivity.onLoadError(error: Throwable?, scope: CoroutineScope) {
    if (error != null) {
        openMainActivity()
        // Runs after the navigation call, so openMainActivity is not skipped by the cancellation.
        scope.coroutineContext.job.cancel()
    }
}
