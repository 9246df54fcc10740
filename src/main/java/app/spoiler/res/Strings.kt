/*
 * Holds the string resource id of the news "today" label.
 */
package app.spoiler.res

import com.calvera.app.R

object Strings {
    val today = R.string.news_today
}
