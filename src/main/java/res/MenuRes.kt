/*
 * Exposes the news page's main menu resource id under the name main.
 */
package res

import com.calvera.app.R

object MenuRes {
    val main = R.menu.news_page_main
}
