/*
 * Maps a jsoup element to an integer indent or spacing value from ThemeConstants. Each getter
 * looks only at the element's "indent" class or at its parent, and several ignore the element and
 * return a fixed constant. Where the "indent" class is checked, it takes precedence over any
 * parent-based choice.
 */
package app.spoiler

import res.ThemeConstants
import org.jsoup.nodes.Element

object IndentValues {
    /**
     * When element.hasClass("indent") holds, the indented variant is used; otherwise the plain block
     * indent.
     */
    fun getBlockIndent(element: Element): Int =
        if (element.hasClass("indent")) {
            ThemeConstants.indentedBlockIndent
        } else {
            ThemeConstants.blockIndent
        }

    /**
     * Every element gets the same spacing; the element argument is not read.
     */
    fun getSpacingBefore(element: Element): Int = ThemeConstants.spacingBefore

    fun getDdIndent(element: Element): Int =
        if (element.hasClass("indent")) {
            ThemeConstants.indentedDdIndent
        } else {
            ThemeConstants.ddIndent
        }

    fun getHeaderIndent(element: Element): Int = ThemeConstants.headerIndent

    /**
     * Only an element without the "indent" class whose parent is an <li> gets
     * listMarginInListItem. A root element has no parent, so the safe call yields null and it
     * falls to listMarginIndent.
     */
    fun getListMarginIndent(element: Element): Int =
        if (!element.hasClass("indent") && (element.parent()?.tagName() == "li")) {
            ThemeConstants.listMarginInListItem
        } else {
            ThemeConstants.listMarginIndent
        }

    fun getTableIndent(element: Element): Int =
        if (element.hasClass("indent")) {
            ThemeConstants.indentedTableIndent
        } else {
            // The hasClass("indent") case takes precedence; the content indent needs both hasParent() and
            // parent()?.attr("cons-block") == "content".
            if (element.hasParent() && (element.parent()?.attr("cons-block") == "content")) {
                ThemeConstants.contentTableIndent
            } else {
                ThemeConstants.tableIndent
            }
        }

    fun getFooterIndent (element: Element): Int = ThemeConstants.footerIndent

    fun getQuoteIndent(element: Element): Int = ThemeConstants.quoteIndent

    fun getPreIndent(element: Element): Int = ThemeConstants.preIndent

    fun getSectionIndent(element: Element): Int = ThemeConstants.sectionIndent

    /**
     * Uses the same rule as getListMarginIndent, but picks between the item indent constants.
     */
    fun getItemIndent(element: Element): Int =
        if (!element.hasClass("indent") && (element.parent()?.tagName() == "li")) {
            ThemeConstants.itemIndentInListItem
        } else {
            ThemeConstants.itemIndent
        }
}
