/*
 * Base class for drawers that underline link spans in a text Layout. It owns stroke paints keyed
 * by link-type string: solid for "news-link-type-normal" and dashed for "news-link-type-anchor",
 * both 1 dp wide and the same color. Subclasses implement drawLink, take the underline y from
 * getLineEdge, and look up their paint in getPaints by the span's type value.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.Layout
import com.calvera.news.html.android.dpToPx
import com.calvera.news.html.android.getTrueLineBottom

abstract class LinkDrawer(private val context: Context) {
    private val paints: Map<String, Paint> = mapOf(
        "news-link-type-normal" to Paint().apply {
            color = Color.parseColor("#B3AEEE")
            strokeWidth = dpToPx(1, context).toFloat()
            style = Paint.Style.STROKE
        },
        "news-link-type-anchor" to Paint().apply {
            color = Color.parseColor("#B3AEEE")
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(1, context).toFloat()
            // The dash pattern is 3 dp drawn then 2 dp gap, starting at phase 0, with sizes
            // converted by dpToPx using this context.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    dpToPx(3, context).toFloat(),
                    dpToPx(2, context).toFloat()
                ),
                0f
            )
        }
    )

    // y position at which the underline of the given line is drawn
    protected fun getLineEdge(layout: Layout, lineIndex: Int): Int {
        return getTrueLineBottom(layout, lineIndex)
    }

    abstract fun drawLink(
        canvas: Canvas,
        layout: Layout,
        startLine: Int,
        endLine: Int,
        startX: Float,
        endX: Float,
        linkType: String
    )

    fun getPaints() = paints
}
