/*
 * Turns a parsed jsoup element tree into a tree of HtmlNode values, building Android views for
 * block content as it goes. parseElement works bottom-up: it converts an element's children first,
 * then picks a parser by tag name, then CSS class, then the cons-block attribute, and falls back
 * to fallbackParseElement. Block parsers arrange child views in layouts and return BlockView
 * nodes, while other parsers return inline or data nodes that an enclosing parser renders.
 * Modifiers such as LayoutModifier, NoIndentModifier and NumberPrefixView ride on returned nodes
 * so that parent parsers can adjust padding and numbering. The factory's index counter is shared
 * state, bumped once per element, and parseSpoiler uses it as the key for saved open/closed state.
 */
package com.calvera.news.html.android

import android.animation.LayoutTransition
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import coil.Coil
import coil.request.ImageRequest
import com.calvera.news.retrofit.model.Attachment
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode
import res.DocLoadResult
import res.ThemeConstants
import app.util.DateUtils
import app.spoiler.ElementModifier
import app.spoiler.LayoutModifier
import views.NoIndentModifier
import app.spoiler.IndentValues
import app.spoiler.NumberPrefixView
import app.spoiler.PrefixHolder
import app.spoiler.RefSpannableBuilder
import app.spoiler.SpoilerTextView

/**
 * Children are converted before the parser for this element runs, so every parser receives
 * finished child nodes. Child nodes that are neither Element nor TextNode, and elements whose
 * conversion yields null, are dropped by mapNotNull.
 */
fun AndroidViewFactory.parseElement(element: Element): HtmlNode? {
    val tag = element.tag()

    val children = element.childNodes().mapNotNull {
        when (it) {
            is Element -> parseElement(it)
            is TextNode -> parseTextNode(it)
            else -> null
        }
    }

    // The increment happens after all descendants have been visited, so an element's index is its
    // position in post-order. For example, in <div><p></p></div> the p is counted before the div.
    // The value therefore depends on how many elements this factory parsed earlier.
    index += 1

    // lookup order: tag name, then CSS classes, then the cons-block attribute
    val parse = tagParsers[tag.normalName()]
        ?: let {
            val consBlock = element.attr("cons-block")
            // Classes are tried in the order classNames yields them, and the first class that has
            // a registered parser wins. Later matching classes are ignored.
            element.classNames()
                .mapNotNull {
                    classParsers[it]
                }.firstOrNull()
                ?: consBlocksParsers[consBlock]
                ?: this::fallbackParseElement

        }
    return parse(element, children)
}

// ------------------ Tag parsers -----------------------
fun AndroidViewFactory.parseSection(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // Builds no view and only carries its children. parseDetailsBlock looks for this node type
    // among its own children to list attachments.
    return HtmlNode.BlockAttachmentLinks(element, children)
}

fun AndroidViewFactory.parseHiddenBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // stack receives all children and hands the inline ones to this lambda, which renders them as
    // one text view added at full width.
    val builder = verticalLayout(ThemeConstants.hiddenBlock).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = ThemeConstants.hiddenBlockBullet,
            block = { view -> addFullWidth(view) }
        )
    }
    // hasText also counts text in descendants. A block whose content has no text at all, such as
    // images only, is therefore collapsed to GONE.
    builder.visibility =
        if (element.hasText()) View.VISIBLE else View.GONE
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseImage(element: Element, children: List<HtmlNode>): HtmlNode {
    // The wrapper frame layers three views: the image at full width, a progress frame stretched
    // over it, and a 52dp expand button pinned to the top-right with 12dp margins.
    val wrapper = frameLayout(ThemeConstants.imageWrapper)
    val image = imageView(ThemeConstants.image).also(wrapper::addFullWidth)
    addMatchParentToFrame(wrapper, frameLayout(ThemeConstants.progressBar))
    // Loading is asynchronous, so the view is returned before the bitmap arrives. Coil fills the
    // image view when the request completes.
    Coil.imageLoader(image.context).enqueue(
        ImageRequest.Builder(image.context)
            .data(element.attr("src"))
            .target(image)
            .build()
    )
    imageView(ThemeConstants.expand).also {
        wrapper.addToFrameWithMargins(
            view = it,
            gravity = Gravity.TOP or Gravity.RIGHT,
            width = 52.dpToPx(wrapper.context),
            height = 52.dpToPx(wrapper.context),
            topMargin = 12.dpToPx(wrapper.context),
            rightMargin = 12.dpToPx(wrapper.context)
        )
        it.setOnClickListener {
            // The zoom screen receives the same src attribute, parsed as a Uri and passed as the
            // intent data.
            val intent = Intent(wrapper.context, ZoomActivity::class.java)
            intent.data = Uri.parse(element.attr("src"))
            wrapper.context.startActivity(intent)
        }
    }
    return HtmlNode.BlockView(wrapper, element)
}

fun AndroidViewFactory.parseGroupedBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // Collects the PrefixHolder modifiers of block children so that numbering information climbs
    // past this block to whichever parser encloses it.
    val modifiers = ArrayList<ElementModifier>()
    val builder = verticalLayout(ThemeConstants.groupedBlock).stack(
        children = children,
        onBlock = { node ->
            addBlock(node)
            modifiers += node.modifiers.filterIsInstance<PrefixHolder>()
        }
    ) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = IndentValues.getFooterIndent(element),
            block = { view -> addFullWidth(view) }
        )
    }.trimEdgePadding()
    // Appended after the collected prefixes, so the returned list holds the children's prefixes
    // first and this LayoutModifier last.
    modifiers += LayoutModifier(bottom = 0)
    return HtmlNode.BlockView(builder, element, modifiers)
}

fun AndroidViewFactory.parseMarginDiv(element: Element, children: List<HtmlNode>): HtmlNode {
    val builder = verticalLayout(IndentValues.getSpacingBefore(element)).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = IndentValues.getBlockIndent(element),
            block = { view -> addFullWidth(view) }
        )
    }
    return HtmlNode.BlockView(
        builder,
        element,
        modifiers = listOf(LayoutModifier(bottom = 0))
    )
}

/**
 * Only the children kept by filterViews are added. Other children, such as bare inline text, are
 * not rendered by this parser.
 */
fun AndroidViewFactory.parseBlock(element: Element, children: List<HtmlNode>): HtmlNode {
    val builder = verticalLayout(ThemeConstants.block)
    for (child in children.filterViews())
        builder.addBlock(child)
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseDiv(element: Element, children: List<HtmlNode>): HtmlNode {
    val builder = verticalLayout(ThemeConstants.div).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = IndentValues.getFooterIndent(element),
            block = { view -> addFullWidth(view) }
        )
    }
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseIndentedList(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val builder = verticalLayout(ThemeConstants.indentList)
    for (node in children.filterViews()) {
        // A child carrying NoIndentModifier keeps its padding. parseTable output carries that
        // modifier, so tables are not inset.
        val noIndent = node.modifiers.filterIsInstance<NoIndentModifier>()
        if (noIndent.isEmpty()) {
            // Adds 20dp to both horizontal paddings on top of the existing ones. For example, on a
            // density-2 screen a child with 8px left padding ends up with 48px.
            node.view.setPadding(
                20.dpToPx(node.view.context) + node.view.paddingLeft,
                node.view.paddingTop,
                20.dpToPx(node.view.context) + node.view.paddingRight,
                node.view.paddingBottom
            )
        }
        builder.addBlock(node)
    }
    // This requires at least one view child, because first() and last() throw on an empty list.
    // With a single child, both its top and its bottom padding are set to zero.
    children.filterViews().first().view
        .apply { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
    children.filterViews().last().view
        .apply { setPadding(paddingLeft, paddingTop, paddingRight, 0) }
    // The CHANGING transition animates size changes of children that happen after layout, such as
    // a nested block expanding.
    builder.layoutTransition = LayoutTransition()
    builder.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseLineBreak(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // A line break becomes a newline in the inline text that the enclosing parser merges into one
    // text view.
    return HtmlNode.InlineText("\n")
}

fun AndroidViewFactory.parseParagraph(element: Element, children: List<HtmlNode>): HtmlNode {
    val view = linkTextWithChildren(children, ThemeConstants.paragraph)
    return HtmlNode.BlockView(view, element)
}

fun AndroidViewFactory.parseAnchor(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // An anchor with an href becomes a link. Otherwise it is a named anchor keyed by its name
    // attribute, which is empty when that attribute is absent.
    return if (element.hasAttr("href")) {
        HtmlNode.InlineLink(element.attr("href"), element, children)
    } else {
        HtmlNode.Anchor(element.attr("name"), element, children)
    }
}

fun AndroidViewFactory.parseOrderedList(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    var number = 1
    val builder = verticalLayout(IndentValues.getListMarginIndent(element))
    val localModifiers = ArrayList<ElementModifier>()
    for (child in children.filterViews()) {
        val linear = horizontalLayout(ThemeConstants.orderedList)
        // The postfix increment yields "1." for the first child and then advances number. This is
        // why the NumberPrefixView below receives number - 1, which matches the label.
        val parentPrefix = "${number++}."
        val prefixView = linkTextView(parentPrefix, ThemeConstants.orderedListPrefix)
        val prefix = NumberPrefixView(prefixView, number - 1)
        localModifiers += prefix
        linear.addWrap(prefixView)
        linear.addBlock(child)
        val childPrefixes = child.modifiers.filterIsInstance<NumberPrefixView>()
        for (childPrefix in childPrefixes) {
            // Prepends this item's label to the prefixes of nested lists. For example, a nested
            // prefix of "1." under the third item becomes "3.1.". Each enclosing ordered list
            // repeats this as the prefixes are passed upward through localModifiers.
            childPrefix.parentPrefix = "$parentPrefix${childPrefix.parentPrefix}"
            localModifiers += childPrefix
        }
        builder.addFullWidth(linear)
    }
    localModifiers += LayoutModifier(bottom = 0)
    return HtmlNode.BlockView(builder, element, localModifiers)

}

fun AndroidViewFactory.parseIndent(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // Builds no view. The node is rendered as inline text by whichever parser receives it as a
    // child.
    return HtmlNode.InlineItalic(element, children)
}

fun AndroidViewFactory.parseBorderedBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val builder = verticalLayout(IndentValues.getItemIndent(element)).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = IndentValues.getHeaderIndent(element),
            block = { view -> addFullWidth(view) })
    }
    return HtmlNode.BlockView(
        builder, element,
        listOf(LayoutModifier(bottom = 0))
    )
}

fun AndroidViewFactory.parseCollapsedBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val builder = frameLayout(ThemeConstants.collapsedBlockOuter)
    val linear = verticalLayout(ThemeConstants.collapsedBlockBuilder)
    for (child in children.filterViews())
        linear.addBlock(child)
    // Like parseIndentedList, this needs at least one view child for first() and last(). The outer
    // edges of the group lose their top and bottom padding.
    children.filterViews().first().view
        .apply { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
    children.filterViews().last().view
        .apply { setPadding(paddingLeft, paddingTop, paddingRight, 0) }
    builder.addFullWidth(linear)
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseNestedBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val styles = IndentValues.getTableIndent(element)
    val builder = verticalLayout(styles).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = IndentValues.getFooterIndent(element),
            block = { view -> addFullWidth(view) })
    }
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseDetailsBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // The compact flag picks both container styles and, below, whether edge padding is adjusted.
    val isCompact = context.isCompactScreen
    val builder = linearLayout(
        if (isCompact) ThemeConstants.detailsBuilderCompact else ThemeConstants.detailsBuilder
    )
    val linear = verticalLayout(
        if (isCompact) ThemeConstants.detailsCompact else ThemeConstants.details
    )
    // Only the first BlockAttachmentLinks child is shown, and every other child of this element is
    // ignored. Without such a child the result is an empty container.
    val attLinks = children.filterIsInstance<HtmlNode.BlockAttachmentLinks>().firstOrNull()
    if (attLinks != null) {
        // The plural form of the label is chosen by the number of attachment-link children. No
        // format arguments are passed.
        val text = builder.context.resources.getQuantityString(
            DocLoadResult.attachmentsCount,
            attLinks.children.size
        )
        builder.addWrap(linkTextView(text, ThemeConstants.detailsLabel))
        for (item in attLinks.children.filterViews()) {
            linear.addBlock(item)
        }
        if (!isCompact) {
            // On wide screens, the first attachment loses its top padding and the last gets a 2dp
            // bottom padding.
            attLinks.children.filterViews().firstOrNull()?.view
                ?.apply { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
            attLinks.children.filterViews().lastOrNull()?.view
                ?.apply { setPadding(paddingLeft, paddingTop, paddingRight, 2.dpToPx(context)) }
        }
    }
    builder.addFullWidth(linear)
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseHeading(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // This parser, parseFigure and parseRow each return a data node with no view. The child list
    // is kept for whichever parser consumes these node types.
    return HtmlNode.BlockTableBody(element, children)
}

fun AndroidViewFactory.parseDefinitionList(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val builder = verticalLayout(IndentValues.getDdIndent(element))
    for (child in children.filterViews()) {
        val linear = horizontalLayout(ThemeConstants.definitionListItem)
        // Each item gets its own prefix view in front of it, laid out in a horizontal row.
        val prefix = plainTextView(ThemeConstants.definitionListPrefix)
        linear.addWrap(prefix)
        linear.addBlock(child)
        builder.addFullWidth(linear)
    }
    return HtmlNode.BlockView(
        builder, element,
        listOf(
            LayoutModifier(bottom = 0),
        )
    )
}

fun AndroidViewFactory.parseFigure(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    return HtmlNode.BlockTableRow(element, children)
}

fun AndroidViewFactory.parseRow(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    return HtmlNode.BlockTableHead(element, children)
}

fun AndroidViewFactory.parseTable(element: Element, children: List<HtmlNode>): HtmlNode {
    // A missing width counts as 100 percent.
    when (val size = element.parseInlineStyle().width ?: ImageSize.Relative(100)) {
        is ImageSize.Relative -> {
            // the grid is built only to learn the column count
            val grid = buildElement(element, children)
            // The grid is built only to read its column count. Its views are removed at once, so
            // the child views are detached and can be given a new parent when buildCellLayout
            // builds the grid again. A table with zero columns would divide by zero.
            val columns = grid.columnCount
            grid.removeAllViews()

            return buildCellLayout(
                element,
                children,
                maxWidth = (size.percent * 6).dpToPx(context) / columns
            )
        }

        is ImageSize.Exact -> {
            val grid = buildElement(element, children)
            val columns = grid.columnCount
            grid.removeAllViews()
            return buildCellLayout(
                element,
                children,
                maxWidth = size.pixels.dpToPx(context) / columns
            )
        }
    }
}

fun AndroidViewFactory.parseBlockquote(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val builder = frameLayout(ThemeConstants.blockquoteBuilder)
    val linear = verticalLayout(ThemeConstants.blockquote).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = IndentValues.getFooterIndent(element),
            block = { view -> addFullWidth(view) }
        )
    }
    // These adjustments act on the views actually placed in the layout, including text views
    // created by stack. firstOrNull and lastOrNull make an empty quote a no-op.
    linear.children.firstOrNull()
        ?.apply { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
    linear.children.lastOrNull()
        ?.apply { setPadding(paddingLeft, paddingTop, paddingRight, 2.dpToPx(context)) }
    builder.addFullWidth(linear)
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseSpoiler(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // Captured now because the click listener runs later, when index has moved past this
    // element.
    val index = index
    // Expects children to alternate between a SpoilerTextView label and a view whose cons-block is
    // "content". A non-content child that is not a SpoilerTextView makes the cast below throw.
    val builder = verticalLayout(ThemeConstants.spoiler)
    builder.layoutTransition = LayoutTransition()
    var content: View? = null
    var label: SpoilerTextView? = null
    val contents = mutableMapOf<SpoilerTextView, View>()
    for (node in children.filterViews()) {
        // A content view is tied to the most recent label. Content that appears before any label
        // is neither mapped nor shown.
        if (node.element.attr("cons-block") == "content") {
            content = node.view
            label?.let { contents[it] = node.view }
            // restore the saved expanded state of the preceding label
            label?.isOpen = isSpoilerOpen(index) == true
            // A closed content view is kept only in the map until its label is clicked.
            if (label?.isOpen == true) builder.addFullWidth(content)
        } else {
            builder.addWrapBlock(node)
            val spoiler = node.view as SpoilerTextView
            spoiler.setOnClickListener {
                // Toggling adds or removes the mapped content view, flips the label state, and
                // records the new state under the block's index.
                if (spoiler.isOpen) builder.removeView(contents[spoiler])
                else builder.addFullWidth(contents[spoiler])
                spoiler.isOpen = !spoiler.isOpen
                setSpoilerOpen(index, spoiler.isOpen)
            }
            label = spoiler
        }
    }
    return HtmlNode.BlockView(builder, element)
}

fun AndroidViewFactory.parseAlignedBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val style = element.parseInlineStyle()
    // The inline-style alignment, when present, becomes the gravity of each text view created from
    // inline runs.
    val builder = verticalLayout(ThemeConstants.alignedBlock).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = ThemeConstants.alignedBlockText,
            block = { view ->
                style.alignment?.let { view.gravity = it }
                addFullWidth(view)
            })
    }
    // With a background colour, the indented frame is stretched inside a coloured frame and the
    // method returns early from within let. Otherwise only the indented frame is returned.
    style.backgroundColor?.let { background ->
        val colored = frameLayout(0)
        colored.setBackgroundColor(background)
        val indented = frameLayout(IndentValues.getSectionIndent(element))
        indented.addFullWidth(builder)
        addMatchParentToFrame(colored, indented)
        return HtmlNode.BlockView(colored, element)
    }
    val indented = frameLayout(IndentValues.getSectionIndent(element))
    indented.addFullWidth(builder)
    return HtmlNode.BlockView(indented, element)
}

fun AndroidViewFactory.parseStyledBlock(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    val style = element.parseInlineStyle()
    // Mirrors parseAlignedBlock but uses the styled-block styles and the pre indent.
    val builder = verticalLayout(ThemeConstants.styledBlock).stack(children) { inlineChildren ->
        addTextWithChildren(
            children = inlineChildren,
            highLevelStyle = ThemeConstants.styledBlockText,
            block = { view ->
                style.alignment?.let { view.gravity = it }
                addFullWidth(view)
            })
    }
    style.backgroundColor?.let { background ->
        val colored = frameLayout(0)
        colored.setBackgroundColor(background)
        val indented = frameLayout(IndentValues.getPreIndent(element))
        indented.addFullWidth(builder)
        addMatchParentToFrame(colored, indented)
        return HtmlNode.BlockView(colored, element)
    }
    val indented = frameLayout(IndentValues.getPreIndent(element))
    indented.addFullWidth(builder)
    return HtmlNode.BlockView(indented, element)
}

fun AndroidViewFactory.parseInlineText(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // Unlike the inline parsers, this one renders its children right away into a rich text view
    // and returns a block.
    val view = richTextWithChildren(children, ThemeConstants.inlineText)
    return HtmlNode.BlockView(view, element)
}

fun AndroidViewFactory.parseEmphasis(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    // Both this parser and parseUnderline return inline nodes without building views, leaving
    // rendering to the enclosing text builder.
    return HtmlNode.InlineStatus(element, children)
}

fun AndroidViewFactory.parseUnderline(
    element: Element,
    children: List<HtmlNode>
): HtmlNode {
    return HtmlNode.InlineBold(element, children)
}

fun AndroidViewFactory.parseTextNode(textNode: TextNode): HtmlNode {
    // jsoup's TextNode.text() collapses runs of whitespace, so source newlines and indentation
    // become single spaces.
    return HtmlNode.InlineText(textNode.text())
}

fun AndroidViewFactory.fallbackParseElement(
    element: Element,
    children: List<HtmlNode>,
): HtmlNode {
    // Unmatched divs are logged and rendered as plain divs, and unmatched spans are logged and
    // kept inline. Any other unmatched tag becomes an empty View, so its children are not shown.
    return when (element.tag().normalName()) {
        "div" -> {
            Log.w(
                "AndroidViewFactory",
                "Ambiguous div ${
                    "tag=${element.tag()} class=${element.className()} cons-block=${
                        element.attr(
                            "cons-block"
                        )
                    }"
                }"
            )
            parseDiv(element, children)
        }

        "span" -> {
            Log.w(
                "AndroidViewFactory",
                "Ambiguous span ${
                    "tag=${element.tag()} class=${element.className()} cons-block=${
                        element.attr(
                            "cons-block"
                        )
                    }"
                }"
            )
            HtmlNode.InlineDefault(element, children)
        }

        else -> HtmlNode.BlockView(View(context), element, emptyList())
    }
}

/**
 * Builds the same container as parseDetailsBlock, but from attachment model objects and a
 * caller-supplied header, and it adds its own 20dp horizontal inset.
 */
fun AndroidViewFactory.buildAttachmentsView(
    attachments: List<Attachment>,
    header: String
): View {
    val isCompact = context.isCompactScreen
    val builder = linearLayout(
        if (isCompact) ThemeConstants.detailsBuilderCompact else ThemeConstants.detailsBuilder
    )
    val linear = verticalLayout(
        if (isCompact) ThemeConstants.detailsCompact else ThemeConstants.details
    )
    builder.addWrap(linkTextView(header, ThemeConstants.detailsLabel))
    val refs = mutableListOf<TextView>()
    for (attachment in attachments) {
        val refBuilder = RefSpannableBuilder(refHandler, typefaces)
        // When formatLink returns null, the title is not appended. A non-blank comment is still
        // added, so that row shows only " (comment)".
        DateUtils.formatLink(attachment.link)?.let { link ->
            refBuilder.newsLink(link) {
                append(attachment.title)
            }
        }
        attachment.comment?.let { comment ->
            if (comment.isNotBlank()) {
                refBuilder.append(" ($comment)")
            }
        }
        val ref = linkTextView(refBuilder, ThemeConstants.paragraph)
        linear.addFullWidth(ref)
        refs.add(ref)
    }
    // The edge padding rule matches parseDetailsBlock: wide screens only, top 0 on the first row
    // and 2dp at the bottom of the last.
    if (!isCompact) {
        refs.firstOrNull()
            ?.apply { setPadding(paddingLeft, 0, paddingRight, paddingBottom) }
        refs.lastOrNull()
            ?.apply { setPadding(paddingLeft, paddingTop, paddingRight, 2.dpToPx(context)) }
    }
    builder.addFullWidth(linear)
    builder.setPadding(
        20.dpToPx(builder.context) + builder.paddingLeft, builder.paddingTop,
        20.dpToPx(builder.context) + builder.paddingRight, builder.paddingBottom
    )
    return builder
}

private fun AndroidViewFactory.buildCellLayout(
    table: Element,
    children: List<HtmlNode>,
    maxWidth: Int
): HtmlNode {
    // The grid sits in a horizontal scroll view, so a table wider than the screen scrolls instead
    // of being clipped. maxWidth bounds each column when buildElement builds it.
    val builder = frameLayout(ThemeConstants.tableOuter)
    val scroll = horizontalScrollView(ThemeConstants.tableScroll)
    val contentWrapper = frameLayout(ThemeConstants.tableContent)
    contentWrapper.addWrapped(buildElement(table, children, maxWidth))
    scroll.addWrapped(contentWrapper)
    builder.addFullWidth(scroll)
    // NoIndentModifier stops parseIndentedList from adding its 20dp side padding to the table.
    return HtmlNode.BlockView(
        builder, table,
        listOf(
            LayoutModifier(bottom = 0),
            NoIndentModifier()
        )
    )
}
