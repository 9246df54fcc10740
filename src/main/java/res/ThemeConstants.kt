package res

import com.calvera.app.R

/**
 * Style resources the news renderer wraps its views' contexts in.
 */
object ThemeConstants {
    val blockIndent = R.style.NewsBlockIndent
    val indentedBlockIndent = R.style.NewsIndentedBlockIndent
    val spacingBefore = R.style.NewsSpacingBefore
    val ddIndent = R.style.NewsDdIndent
    val indentedDdIndent = R.style.NewsIndentedDdIndent
    val headerIndent = R.style.NewsHeaderIndent
    val listMarginIndent = R.style.NewsListMarginIndent
    val listMarginInListItem = R.style.NewsListMarginInListItem
    val tableIndent = R.style.NewsTableIndent
    val indentedTableIndent = R.style.NewsIndentedTableIndent
    val contentTableIndent = R.style.NewsContentTableIndent
    val footerIndent = R.style.NewsFooterIndent
    val quoteIndent = R.style.NewsQuoteIndent
    val preIndent = R.style.NewsPreIndent
    val sectionIndent = R.style.NewsSectionIndent
    val itemIndent = R.style.NewsItemIndent
    val itemIndentInListItem = R.style.NewsItemIndentInListItem
}
