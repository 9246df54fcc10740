package app.html

import org.jsoup.nodes.Element
import q6.e_2
import q6.f_2
import q6.n_2
import q6.t_2
import q6.u_2

/**
 * Wrapper for an [Element] instance.
 */
internal class ElementNode(
  val element: Element,
  consumer: u_2
) : n_2(
  nodeName = element.r1().normalName(),
  parent = consumer,
  attributes = element.attributes().associate { it.key to it.value },
  hasChildren = true,
  sanitizeOnRender = false,
), t_2, f_2, e_2
