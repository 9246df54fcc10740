/*
 * A text view that paints the spoiler frame and icon beneath its own text and repaints them
 * whenever isOpen changes.
 */
package app.spoiler

import android.content.Context
import android.graphics.Canvas
import android.text.Spanned

class SpoilerTextView(context: Context) : LinkTextView(context) {

    private val spoilerBackgroundHelper by lazy { createSpoilerBackgroundHelper() }

    private fun createSpoilerBackgroundHelper(): SpoilerBackgroundHelper {
        return SpoilerBackgroundHelper(context)
    }

    var isOpen = false
        set(value) {
            field = value
            // invalidate makes onDraw run again so that the frame colour and the icon switch.
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val text = text
        val layout = layout
        if (text is Spanned && layout != null) {
            // Only the total horizontal padding is passed; the drawer adds the right edge of the
            // widest line to it.
            val width = totalPaddingLeft + totalPaddingRight
            val height = height
            spoilerBackgroundHelper.drawSpoiler(canvas, width.toFloat(), height.toFloat(), text, layout, isOpen)
        }
        // Calling super last draws the text over the frame.
        super.onDraw(canvas)
    }


}
