package com.calvera.onlinex.internal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.Unspecified
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.TextUnit.Companion.Unspecified as UnspecifiedSize
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.jsoup.select.Elements

/**
 * Extension to build AnnotatedString from HTML nodes with styles.
 */
fun AnnotatedString.Builder.appendNode(node: Node) {
    when (node) {
        is Element -> {
            // Classes from the node and all its ancestors are merged, so an element anywhere
            // inside a TR or NS block counts as rubric.
            val classes = node.classNames() + node.parents().flatMap { it.classNames() }
            val isRubric = classes.any { it == "TR" || it == "NS" }
            // blk is checked only on the node itself, and it gets a paragraph break only outside
            // rubric blocks.
            val addBreak = !isRubric && node.classNames().any { it == "blk" }

            // Wrap child content inside a paragraph style, only for non-rubric elements with class blk
            withOptionalStyle(addBreak) {
                appendStyledChildren(node)
            }
        }
        is TextNode -> append(node.wholeText)
    }
}

/**
 * Handles child nodes with styles from element classes.
 */
private fun AnnotatedString.Builder.appendStyledChildren(node: Element) {
    // The style comes only from this node's own classes. Ancestor styles still apply through their
    // enclosing pushed spans.
    val style = toSpanStyle(node.classNames())
    // try/finally keeps pushStyle and pop balanced even if a child throws, so the builder's style
    // stack is never left open.
    val index = pushStyle(style)
    try {
        node.childNodes().forEach { appendNode(it) }
    } finally {
        pop(index)
    }
}

/**
 * Executes [block] with ParagraphStyle wrapper if needed.
 */
private fun AnnotatedString.Builder.withOptionalStyle(needStyle: Boolean, block: AnnotatedString.Builder.() -> Unit) {
    if (needStyle) {
        // An empty ParagraphStyle adds no attributes; it only puts the wrapped text in its own
        // paragraph.
        val index = pushStyle(ParagraphStyle())
        try {
            block()
        } finally {
            pop(index)
        }
    } else {
        block()
    }
}

/**
 * Builds AnnotatedString from given elements, adding new lines for .NS blocks.
 */
fun buildAnnotatedString(elements: Elements): AnnotatedString = buildAnnotatedString {
    elements.forEach {
        // Insert a line break before appending rubric content if not the first
        if (length > 0 && it.classNames().any { cls -> cls == "NS" }) {
            append("\n")
        }
        appendNode(it)
    }
}

/**
 * Builds SpanStyle from element CSS classes.
 */
private fun toSpanStyle(classes: Set<String>): SpanStyle = SpanStyle(
    fontWeight = if (classes.any { it == "b" || it == "NS" }) FontWeight.Bold else null,
    fontStyle = if (classes.any { it == "i" }) FontStyle.Italic else null,
    textDecoration = if (classes.any { it == "u" }) TextDecoration.Underline else null,
    baselineShift = when {
        // sub takes precedence when both sub and sup are present, and either one shrinks the text
        // to 0.75em.
        classes.any { it == "sub" } -> BaselineShift.Subscript
        classes.any { it == "sup" } -> BaselineShift.Superscript
        else -> null
    },
    fontSize = if (classes.any { it == "sub" || it == "sup" }) 0.75.em else UnspecifiedSize,
    color =
        if (classes.any { it == "NS" }) Color(0xDE1A0DAB) else Unspecified
)
