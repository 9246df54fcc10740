/*
 * Returns a JobScheduler limited to the androidx.work.systemjobscheduler namespace.
 */
package app.jobs

import android.app.job.JobScheduler

object WorkManagerScheduler {
    fun forWorkManagerNamespace(jobScheduler: JobScheduler): JobScheduler = jobScheduler.forNamespace("androidx.work.systemjobscheduler")
}
