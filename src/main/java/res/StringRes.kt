/*
 * Names the news share and error string resource ids without their news_ prefix.
 */
package res

import com.calvera.app.R

object StringRes {
    val share_news = R.string.news_share_news
    val share_via = R.string.news_share_via
    val error_html_page = R.string.news_error_html_page
    val error_load_data = R.string.news_error_load_data
}
