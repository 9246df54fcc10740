package app.html

import kotlinx.html.HTMLTag
import kotlinx.html.HtmlBlockTag
import kotlinx.html.TagConsumer
import org.jsoup.nodes.Element

/**
 * Wrapper for an [Element] instance.
 */
internal class ElementNode(
  val element: Element,
  consumer: TagConsumer<*>
) : HTMLTag(
  tagName = element.tag().normalName(),
  consumer = consumer,
  initialAttributes = element.attributes().associate { it.key to it.value },
  namespace = null,
  inlineTag = false,
  emptyTag = false,
), HtmlBlockTag
