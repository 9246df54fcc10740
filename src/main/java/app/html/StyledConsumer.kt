/*
 * Filters a kotlinx.html event stream with a depth counter. At depth 0 every event goes to
 * downstream. A starting ElementNode whose element maps to a non-null style sets the depth to 1,
 * and the style then writes through a delayed wrapper of the same downstream. Nested starts raise
 * the depth and ends lower it, so every event up to the styled element's own end tag is swallowed,
 * and after it events pass again.
 */
package app.html

import kotlinx.html.Entities
import kotlinx.html.Tag
import kotlinx.html.TagConsumer
import kotlinx.html.Unsafe
import kotlinx.html.consumers.delayed
import org.jsoup.nodes.Element

/**
 * Passes tags on to [downstream], except an element that has a style in [styles]: the style
 * writes that element (with its content) itself, and the element's own tags and content are
 * dropped.
 */
internal class StyledConsumer(
  private val downstream: TagConsumer<StringBuilder>,
  private val styles: Map<Element, (TagConsumer<StringBuilder>.(Element) -> Unit)?>
) : TagConsumer<StringBuilder> {
  /**
   * The style writes through this wrapper of downstream, so its output goes into the same builder
   * that finalize returns.
   */
  private val styledDownstream = downstream.delayed()
  /**
   * Counts the tags open since the styled element started, that element included. Example: a
   * styled div holding one span gives start div 1, start span 2, end span 1, end div 0.
   */
  private var styledDepth = 0

  override fun onTagStart(tag: Tag) {
    if (styledDepth > 0) {
      styledDepth++
      return
    }
    val element = (tag as? ElementNode)?.element
    // An element whose entry holds a null style passes through like an unstyled one.
    val style = element?.let { styles[it] }
    if (element != null && style != null) {
      styledDepth = 1
      styledDownstream.style(element)
    } else {
      downstream.onTagStart(tag)
    }
  }

  override fun onTagEnd(tag: Tag) {
    // Ending at depth 1 is the styled element's own end tag; it is dropped too, and the counter
    // returns to 0.
    if (styledDepth > 0) {
      styledDepth--
      return
    }
    downstream.onTagEnd(tag)
  }

  override fun onTagAttributeChange(tag: Tag, attribute: String, value: String?) {
    if (styledDepth == 0) downstream.onTagAttributeChange(tag, attribute, value)
  }

  override fun onTagEvent(tag: Tag, event: String, value: (kotlinx.html.org.w3c.dom.events.Event) -> Unit) {
    if (styledDepth == 0) downstream.onTagEvent(tag, event, value)
  }

  override fun onTagContent(content: CharSequence) {
    if (styledDepth == 0) downstream.onTagContent(content)
  }

  override fun onTagContentEntity(entity: Entities) {
    if (styledDepth == 0) downstream.onTagContentEntity(entity)
  }

  override fun onTagContentUnsafe(block: Unsafe.() -> Unit) {
    if (styledDepth == 0) downstream.onTagContentUnsafe(block)
  }

  override fun onTagComment(content: CharSequence) {
    if (styledDepth == 0) downstream.onTagComment(content)
  }

  override fun finalize(): StringBuilder = downstream.finalize()
}
