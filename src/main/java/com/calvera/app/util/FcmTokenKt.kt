package com.calvera.app.util

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend function to get current FCM token.
 *
 * Throws an exception if a problem occurred while retrieving token
 */
suspend fun Context.awaitCurrentFcmToken(): String? =
    suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().m()
            .b { task ->
                if (!task.o()) {
                    throw task.j() as Throwable
                }
                cont.resume(task.k())
            }
    }

/**
 * Suspend function to safely get FCM token.
 *
 * If a problem occurred while retrieving token, returns null.
 */
suspend fun Context.awaitFcmToken(): String? =
    suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().s()
            .b { task ->
                if (task.o()) {
                    cont.resume(task.k())
                } else {
                    // This branch resumes with null instead of an exception.
                    cont.resume(null)
                }
            }
    }

/**
 * A null intent gives false; otherwise the "google.message_id" extra marks the intent as an FCM
 * message.
 */
fun Intent?.isFcmMessage(): Boolean = this != null && hasExtra("google.message_id")

/**
 * Nothing here suspends: it registers listeners and returns before either token is read, so
 * results arrive only through the callbacks.
 */
suspend fun Context.observeTokenChanges() {
    val messaging = FirebaseMessaging.getInstance()

    // First get current token
    messaging.s()
        .f { oldToken: String ->
            TokenDeleteScheduler.scheduleTokenDeleteRetry(context = this)

            // Enable auto-init if it's disabled
            if (!messaging.y()) {
                messaging.A(true)
            }

            // Then get the token again and compare
            messaging.s()
                .f { newToken: String ->
                    if (oldToken == newToken) {
                        // An unchanged token is recorded as a non-fatal exception, not thrown.
                        recordException(Throwable("Token hasn't changed"))
                    }
                }
                .d { e ->
                    recordException(Throwable("Failed to get new FCM token", e))
                }
        }
        .d { e ->
            recordException(Throwable("Failed to get old FCM token", e))
        }
}
