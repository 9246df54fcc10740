/*
 * Holds the drawable ids of the news labels, main and default.
 */
package app.spoiler.res

import com.calvera.app.R

object SpoilerResources {
    val labelMain = R.drawable.news_label_main
    val labelDefault = R.drawable.news_label_default
}
