package com.calvera.app.util

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspend function to get current FCM token.
 *
 * Throws an exception if a problem occurred while retrieving token
 */
suspend fun Context.awaitCurrentFcmToken(): String? =
    suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    cont.resumeWithException(task.exception as Throwable)
                    return@addOnCompleteListener
                }
                cont.resume(task.result)
            }
    }

/**
 * Suspend function to delete current FCM token.
 *
 * Throws an exception if a problem occurred while deleting token
 */
suspend fun deleteCurrentFcmToken(context: Context) {
    suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().deleteToken()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) cont.resume(Unit) else cont.resumeWithException(task.exception as Throwable)
            }
    }
}

/**
 * Suspend function to safely get FCM token.
 *
 * If a problem occurred while retrieving token, returns null.
 */
suspend fun Context.awaitFcmToken(): String? =
    suspendCancellableCoroutine { cont ->
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    cont.resume(task.result)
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
    messaging.token
        .addOnSuccessListener { oldToken: String ->
            TokenDeleteScheduler.scheduleTokenDeleteRetry(context = this)

            // Enable auto-init if it's disabled
            if (!messaging.isAutoInitEnabled) {
                messaging.isAutoInitEnabled = true
            }

            // Then get the token again and compare
            messaging.token
                .addOnSuccessListener { newToken: String ->
                    if (oldToken == newToken) {
                        // An unchanged token is recorded as a non-fatal exception, not thrown.
                        recordException(Throwable("Token hasn't changed"))
                    }
                }
                .addOnFailureListener { e ->
                    recordException(Throwable("Failed to get new FCM token", e))
                }
        }
        .addOnFailureListener { e ->
            recordException(Throwable("Failed to get old FCM token", e))
        }
}
