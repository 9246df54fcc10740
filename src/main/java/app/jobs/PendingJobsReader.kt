/*
 * Returns every job still pending with the given JobScheduler, as a list.
 */
package app.jobs

import android.app.job.JobInfo
import android.app.job.JobScheduler

object PendingJobsReader {
    fun getPendingJobs(jobScheduler: JobScheduler): List<JobInfo> = jobScheduler.allPendingJobs
}
