package com.calvera.app.util

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers

/**
 * Enqueues a one-time TokenDeleteWorker job that runs only while the device has a network
 * connection.
 */
object TokenDeleteScheduler {
    fun scheduleTokenDeleteRetry(context: Context) {
        Dispatchers.IO
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val request: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(TokenDeleteWorker::class.java)
                .setConstraints(constraints)
                .build()

        // Because the work has a unique name and uses KEEP, a call made while a job of that name
        // is still pending or running leaves that job as it is and drops the new request.
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork("token_delete_retry", ExistingWorkPolicy.KEEP, request)
    }
}
