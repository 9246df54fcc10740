/*
 * Runs a suspend callback with the ClipboardManager each time the primary clip changes while a
 * lifecycle is at least minActiveState. clipboardFlow is cold: each collection registers its own
 * listener, and awaitClose removes it when collection stops, so flowWithLifecycle pausing and
 * resuming unregisters and re-registers the listener.
 */
package com.calvera.app.service

import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.calvera.app.util.throttleLatest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest

class WhenClipboardChanged(
    private val context: Context,
) {

    /**
     * Listener events pass through throttleLatest with 100 ms before collectors see them.
     */
    private val clipboardFlow: Flow<ClipboardManager> =
        callbackFlow {
            val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            if (clipboard != null) {
                val listener =
                    ClipboardManager.OnPrimaryClipChangedListener {
                        trySendBlocking(clipboard)
                    }
                clipboard.addPrimaryClipChangedListener(listener)
                awaitClose {
                    clipboard.removePrimaryClipChangedListener(listener)
                }
            }
        }
            .throttleLatest(100L)

    /**
     * Suspends until the lifecycle is destroyed or the calling coroutine is cancelled;
     * collectLatest cancels a callback that is still running when the next change arrives.
     */
    suspend operator fun invoke(
        lifecycle: Lifecycle,
        minActiveState: Lifecycle.State = Lifecycle.State.RESUMED,
        callback: suspend (ClipboardManager) -> Unit,
    ) =
        clipboardFlow
            .flowWithLifecycle(lifecycle, minActiveState)
            .collectLatest {
                callback(it)
            }
}
