/*
 * Parses an HTML fragment with Jsoup, pairs every element matched by each CSS query with its style
 * callback, and streams the body's nodes back out through a StyledConsumer wrapped by delayed().
 * Elements are re-emitted recursively as ElementNode tags, while text and other nodes pass through
 * as raw HTML.
 */
package app.html

import kotlinx.html.TagConsumer
import kotlinx.html.consumers.delayed
import kotlinx.html.stream.appendHTML
import kotlinx.html.unsafe
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

fun transformHtml(
  html: String,
  cssQuery: Map<String, (TagConsumer<StringBuilder>.(Element) -> Unit)?>
): String {
  val document = Jsoup.parse(html)
  val elements = document.body().childNodes()

  // If several queries match the same element, toMap keeps the callback from the later query, and
  // a null callback is stored like any other value.
  val query: Map<Element, (TagConsumer<StringBuilder>.(Element) -> Unit)?> = cssQuery
    .flatMap { (query, style) ->
      document.select(query).map { it to style }
    }
    .toMap()

  val output = StringBuilder()
  val consumer = output.appendHTML(false).wrapWithStyles(query)

  for (element in elements) {
    if (element is Element) {
      consumer.visitElement(element)
    } else {
      // Top-level text, comments and other non-element nodes are copied verbatim as raw HTML.
      consumer.onTagContentUnsafe { raw(element.outerHtml()) }
    }
  }

  // Trim drops leading and trailing whitespace left by the source.
  return output.toString().trim()
}

private fun TagConsumer<StringBuilder>.wrapWithStyles(
  query: Map<Element, (TagConsumer<StringBuilder>.(Element) -> Unit)?>
): TagConsumer<StringBuilder> = StyledConsumer(this, query).delayed()

fun transformHtmlWithPair(html: String, cssQuery: Pair<String, TagConsumer<StringBuilder>.(Element) -> Unit>): String {
  return transformHtml(html, mapOf(cssQuery))
}

// Emits the element as a tag; child elements recurse, any other child node is written as raw HTML.
private fun TagConsumer<StringBuilder>.visitElement(element: Element): Any? {
  val consumer = ElementNode(element, this)
  if (consumer.consumer !== this) {
    throw IllegalArgumentException("Wrong exception")
  }

  consumer.consumer.onTagStart(consumer)
  element.childNodes().forEach {
    when (it) {
      is Element -> {
        visitElement(it)
      }
      else -> consumer.unsafe { raw(it.outerHtml()) }
    }
  }
  consumer.consumer.onTagEnd(consumer)
  return finalize()
}
