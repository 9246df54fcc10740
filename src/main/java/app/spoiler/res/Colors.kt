/*
 * Holds the news title colour resource ids, normal and expiring.
 */
package app.spoiler.res

import com.calvera.app.R

object Colors {
    val newsTitle = R.color.news_title
    val newsTitleExpiring = R.color.news_title_expiring
}
