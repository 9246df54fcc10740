/*
 * Builds mailto URIs for feedback emails. The subject comes from a formatted string resource
 * filled with the app name, a version string, the device model, the Android release and a network
 * label. The subject is rebuilt on every call, so the network state is read at that moment.
 */
package com.calvera.app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.calvera.app.core.AppConfig

class FeedbackEmailBuilder(
    private val context: Context,
    private val customization: AppConfig
) {
    private val appName: String get() = customization.getFeedbackEmailAppName()
    val aboutFeedbackEmail: String get() = customization.getAboutFeedbackEmail()

    private fun buildSubject(): String {
        // The label is "Cell" when the default network is active and metered, "WiFi" when it is
        // active and unmetered, and "None" otherwise; it is null when there is no
        // ConnectivityManager, and any thrown exception turns it into "".
        val providerType: String? = runCatching {
            when (val cManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)) {
                null -> null
                else -> when {
                    cManager.isActiveNetworkMetered && cManager.isDefaultNetworkActive -> "Cell"
                    cManager.isDefaultNetworkActive -> "WiFi"
                    else -> "None"
                }
            }
        }.getOrDefault("")

        return context.getString(
            2131886725,
            appName,
            "12.0.2088",
            Build.MODEL,
            Build.VERSION.RELEASE,
            providerType
        )
    }

    /**
     * Uri.encode percent-encodes the subject, so spaces and symbols survive in the query.
     */
    fun getMailtoUri() =
        "mailto:${aboutFeedbackEmail}?subject=${Uri.encode(buildSubject())}"

    /**
     * The tag goes in front of the subject, separated by a space, before encoding.
     */
    fun getMailtoUriWithTag(tag: String) =
        "mailto:${aboutFeedbackEmail}?subject=${Uri.encode("$tag ${buildSubject()}")}"
}
