/*
 * Exposes the app's attachments_count plurals resource id under a shorter name.
 */
package res

import com.calvera.app.R

object DocLoadResult {
    val attachmentsCount = R.plurals.attachments_count
}
