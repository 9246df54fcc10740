/*
 * Holds the news item tag resource id under a short name.
 */
package app.spoiler.res

import com.calvera.app.R

object Ids {
    val newsItemTag = R.id.news_item_tag
}
