/*
 * Receives Firebase Cloud Messaging callbacks. A data message whose "type" field is "changes"
 * starts a favorites sync on the repository, passing the current time. The sync runs in an IO
 * coroutine scope owned by the service, so onMessageReceived returns without waiting for it. New
 * tokens are only logged.
 */
package com.calvera.app.notifications

import android.util.Log
import com.calvera.onlinex.repository.Repository
import com.google.firebase.messaging.RemoteMessage
import java.time.OffsetDateTime
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CPFirebaseMessagingService : InjectingMessagingService() {

    @Inject
    lateinit var online: Repository

    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        Log.i("CalveRa-App", "CPFirebaseMessagingService onNewToken")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Messages without a data "type" of "changes", including notification-only ones, trigger
        // nothing.
        if (message.data["type"] == "changes") {
            scope.launch {
                online.syncFavorites(OffsetDateTime.now())
            }
        }
    }
}
