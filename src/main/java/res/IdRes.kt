/*
 * Exposes the settings action's view id from R as a property.
 */
package res

import com.calvera.app.R

object IdRes {
    val action_settings = R.id.action_settings
}
