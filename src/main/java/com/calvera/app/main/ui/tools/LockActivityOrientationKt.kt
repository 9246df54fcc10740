/*
 * Composable that locks the hosting activity to an orientation while the effect is active. It
 * reruns when the orientation changes, and disposal resets the orientation through
 * UnlockOrientationEffect.
 */
package com.calvera.app.main.ui.tools

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun LockActivityOrientation(orientation: Int) {
    // Unwrap the context until the hosting activity is found
    var context = LocalContext.current
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    // Throws when no activity wraps the composition's context.
    val activity = context as? Activity
        ?: error("Expected context: ${Activity::class.simpleName}")

    DisposableEffect(orientation) {
        activity.requestedOrientation = orientation
        UnlockOrientationEffect(activity)
    }
}
