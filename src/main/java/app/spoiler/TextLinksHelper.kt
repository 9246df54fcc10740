/*
 * Finds Annotation spans keyed "news-link-type" in spanned text and underlines each one through a
 * LinkDrawer. The annotation's value selects the paint. A link on a single layout line goes to a
 * SingleLineLinkDrawer, any other to a SolidLinkDrawer; each drawer is created on first use and
 * then kept.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.text.Annotation
import android.text.Layout
import android.text.Spanned

class TextLinksHelper(
    private val context: Context
) {
    private val singleLineDrawer: LinkDrawer by lazy {
        createSingleLineDrawer()
    }

    private val multiLineDrawer: LinkDrawer by lazy {
        createMultiLineDrawer()
    }

    private fun createSingleLineDrawer() = SingleLineLinkDrawer(context)
    private fun createMultiLineDrawer() = SolidLinkDrawer(context)

    fun drawLinks(canvas: Canvas, text: Spanned, layout: Layout) {
        text
            .getSpans(0, text.length, Annotation::class.java)
            .filter { it.key == "news-link-type" }
            .forEach { span ->
                val startOffset = text.getSpanStart(span)
                val endOffset = text.getSpanEnd(span)

                val startLine = layout.getLineForOffset(startOffset)
                val endLine = layout.getLineForOffset(endOffset)

                // widen the underline by one pixel at both ends
                val startX = layout.getPrimaryHorizontal(startOffset) +
                        layout.getParagraphDirection(startLine) * -1

                // getParagraphDirection returns 1 for LTR and -1 for RTL. In LTR, startX moves 1
                // px left and endX 1 px right; in RTL both move the opposite way, still outward.
                val endX = layout.getPrimaryHorizontal(endOffset) +
                        layout.getParagraphDirection(endLine)

                // When the start and end offsets fall on the same line, the whole underline is a
                // single stroke.
                val drawer =
                    if (startLine == endLine)
                        singleLineDrawer
                    else multiLineDrawer

                drawer.drawLink(
                    canvas,
                    layout,
                    startLine,
                    endLine,
                    startX,
                    endX,
                    span.value
                )
            }
    }
}
