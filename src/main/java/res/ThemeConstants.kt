/*
 * Gathers the news style resource ids under role names, one read-only property each, read from
 * R.style when the object is first used; the object holds no other state.
 */
package res

import com.calvera.app.R

/**
 * Style resources the news renderer wraps its views' contexts in.
 */
object ThemeConstants {
    /**
     * Several indents come in plain and indented pairs (block, dd, table); the caller chooses
     * which one of a pair applies.
     */
    val blockIndent = R.style.NewsBlockIndent
    val indentedBlockIndent = R.style.NewsIndentedBlockIndent
    val spacingBefore = R.style.NewsSpacingBefore
    val ddIndent = R.style.NewsDdIndent
    val indentedDdIndent = R.style.NewsIndentedDdIndent
    val headerIndent = R.style.NewsHeaderIndent
    val listMarginIndent = R.style.NewsListMarginIndent
    /**
     * These InListItem variants sit beside listMarginIndent and itemIndent as separate styles for
     * the same roles inside a list item.
     */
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
    /**
     * The hidden block and its bullet are styled separately.
     */
    val hiddenBlock = R.style.NewsHiddenBlock
    val hiddenBlockBullet = R.style.NewsHiddenBlockBullet
    val imageWrapper = R.style.NewsImageWrapper
    val image = R.style.NewsImage
    val progressBar = R.style.NewsProgressBar
    val expand = R.style.NewsExpand
    val groupedBlock = R.style.NewsGroupedBlock
    val block = R.style.NewsBlock
    val div = R.style.NewsDiv
    val indentList = R.style.NewsIndentList
    val paragraph = R.style.NewsParagraph
    val orderedList = R.style.NewsOrderedList
    val orderedListPrefix = R.style.NewsOrderedListPrefix
    /**
     * Collapsed blocks and details each have an outer or builder style and an inner one, and
     * details add Compact forms of both.
     */
    val collapsedBlockOuter = R.style.NewsCollapsedBlockOuter
    val collapsedBlockBuilder = R.style.NewsCollapsedBlockBuilder
    val detailsBuilderCompact = R.style.NewsDetailsBuilderCompact
    val detailsBuilder = R.style.NewsDetailsBuilder
    val detailsCompact = R.style.NewsDetailsCompact
    val details = R.style.NewsDetails
    val detailsLabel = R.style.NewsDetailsLabel
    val definitionListItem = R.style.NewsDefinitionListItem
    val definitionListPrefix = R.style.NewsDefinitionListPrefix
    /**
     * A wide table takes three styles: the outer frame, the horizontal scroller and the table
     * content inside it.
     */
    val tableOuter = R.style.NewsTableOuter
    val tableScroll = R.style.NewsTableScroll
    val tableContent = R.style.NewsTableContent
    val blockquoteBuilder = R.style.NewsBlockquoteBuilder
    val blockquote = R.style.NewsBlockquote
    val spoiler = R.style.NewsSpoiler
    /**
     * Aligned and styled blocks each pair a block style with a style for their text.
     */
    val alignedBlock = R.style.NewsAlignedBlock
    val alignedBlockText = R.style.NewsAlignedBlockText
    val styledBlock = R.style.NewsStyledBlock
    val styledBlockText = R.style.NewsStyledBlockText
    val inlineText = R.style.NewsInlineText
}
