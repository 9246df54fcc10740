/*
 * Effect disposal that resets the activity's requested orientation to unspecified, which undoes
 * the lock when the effect is disposed.
 */
package com.calvera.app.main.ui.tools

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult

internal class UnlockOrientationEffect(
    private val activity: Activity
) : DisposableEffectResult {
    override fun dispose() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
}
