/*
 * A TextView that draws link underlines beneath its spanned text before the normal text drawing.
 * It also adds dpToPx(1) to the height measured by the superclass.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned
import androidx.appcompat.widget.AppCompatTextView
import com.calvera.news.html.android.dpToPx

open class LinkTextView(context: Context) : AppCompatTextView(context) {

    private val textLinksHelper: TextLinksHelper by lazy {
        createTextLinksHelper()
    }

    private fun createTextLinksHelper() = TextLinksHelper(context)

    override fun onDraw(canvas: Canvas) {
        // Plain text, or a view with no layout yet, has nothing to underline, so only the normal
        // draw runs.
        if (text !is Spanned || layout == null) {
            super.onDraw(canvas)
            return
        }

        val offsetX = totalPaddingLeft.toFloat()
        val offsetY = totalPaddingTop.toFloat()

        // Layout coordinates begin inside the padding, so the canvas is shifted by the total
        // padding. It is restored in finally even if drawing throws. Underlines are drawn first so
        // the text paints over them.
        val saveCount = canvas.save()
        canvas.translate(offsetX, offsetY)
        try {
            textLinksHelper.drawLinks(
                canvas,
                text as Spanned,
                layout
            )
        } finally {
            canvas.restoreToCount(saveCount)
        }

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            measuredWidth,
            measuredHeight + dpToPx(1, context)
        )
    }
}
