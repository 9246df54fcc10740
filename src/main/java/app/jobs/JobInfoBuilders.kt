/*
 * Sets the network a JobInfo.Builder's job requires from a NetworkRequest, which may be null.
 */
package app.jobs

import android.app.job.JobInfo
import android.net.NetworkRequest

object JobInfoBuilders {
    fun applyNetworkRequest(builder: JobInfo.Builder, request: NetworkRequest?) {
        builder.setRequiredNetwork(request)
    }
}
