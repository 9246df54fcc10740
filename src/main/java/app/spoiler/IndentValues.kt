package app.spoiler

import theme.ThemeConstants
import org.jsoup.nodes.Element

/**
 * Each getter maps an element to a ThemeConstants value; several return the same value for every
 * element.
 */
object IndentValues {
    /**
     * When element.W0("indent") holds, the indented variant is used; otherwise the plain block
     * indent.
     */
    fun getBlockIndent(element: Element): Int =
        if (element.W0("indent")) {
            ThemeConstants.indentedBlockIndent
        } else {
            ThemeConstants.blockIndent
        }

    fun getSpacingBefore(element: Element): Int = ThemeConstants.spacingBefore

    fun getDdIndent(element: Element): Int =
        if (element.W0("indent")) {
            ThemeConstants.indentedDdIndent
        } else {
            ThemeConstants.ddIndent
        }

    fun getHeaderIndent(element: Element): Int = ThemeConstants.headerIndent

    fun getListMarginIndent(element: Element): Int =
        if (!element.W0("indent") && (element.d0().s1() == "li")) {
            ThemeConstants.listMarginInListItem
        } else {
            ThemeConstants.listMarginIndent
        }

    fun getTableIndent(element: Element): Int =
        if (element.W0("indent")) {
            ThemeConstants.indentedTableIndent
        } else {
            // The W0("indent") case takes precedence; the content indent needs both L() and
            // d0().h("cons-block") == "content".
            if (element.L() && (element.d0().h("cons-block") == "content")) {
                ThemeConstants.contentTableIndent
            } else {
                ThemeConstants.tableIndent
            }
        }

    fun getFooterIndent (element: Element): Int = ThemeConstants.footerIndent

    fun getQuoteIndent(element: Element): Int = ThemeConstants.quoteIndent

    fun getPreIndent(element: Element): Int = ThemeConstants.preIndent

    fun getSectionIndent(element: Element): Int = ThemeConstants.sectionIndent

    fun getItemIndent(element: Element): Int =
        if (!element.W0("indent") && (element.d0().s1() == "li")) {
            ThemeConstants.itemIndentInListItem
        } else {
            ThemeConstants.itemIndent
        }
}
