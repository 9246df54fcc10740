package app.html

import W5.p_2
import org.jsoup.nodes.Element
import parsing.HtmlParser
import q6.e
import q6.u_2
import u6.c

fun transformHtml(
  html: String,
  cssQuery: Map<String, p_2?>
): String {
  val document = HtmlParser.parse(html)
  val elements = document.A1().F0()

  // If several queries select one element, toMap keeps the style of the last one; an empty map
  // applies no styles.
  val query: Map<Element, p_2?> = cssQuery
    .flatMap { (query, style) ->
      document.select(query).map { it to style }
    }
    .toMap()

  val output = StringBuilder()
  val consumer = output.c(false).wrapWithStyles(query)

  for (element in elements) {
    consumer.visitElement(element)
  }

  return output.toString().trim()
}

private fun u_2.wrapWithStyles(
  query: Map<Element, p_2?>
): u_2 = s6.b_2.a(StyledConsumer(this, query))

/**
 * Shortcut for a single query whose style is non-null.
 */
fun transformHtmlWithPair(html: String, cssQuery: Pair<String, p_2>): String {
  return transformHtml(html, mapOf(cssQuery))
}

// Emits the element as a tag; child elements recurse, any other child node is written as raw HTML.
private fun u_2.visitElement(element: Element): Any? {
  val consumer = ElementNode(element, this)
  if (consumer.c() !== this) {
    throw IllegalArgumentException("Wrong exception")
  }

  consumer.c().b(consumer)
  element.childNodes().forEach {
    when (it) {
      is Element -> {
        // Recursion depth grows with how deeply the elements are nested.
        visitElement(it)
      }
      else -> consumer.e { b(it.outerHtml()) }
    }
  }
  consumer.c().d(consumer)
  return a()
}
