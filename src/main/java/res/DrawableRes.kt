/*
 * Gives the spoiler divider and share drawable resource ids shorter names.
 */
package res

import com.calvera.app.R

object DrawableRes {
    val divider_spoiler = R.drawable.divider_spoiler
    val share = R.drawable.share
}
