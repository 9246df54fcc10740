package ui

import android.content.Context
import android.widget.HorizontalScrollView

/**
 * Horizontal scroller for wide tables; its callers turn the scroll bar off.
 */
class NoBarHorizontalScrollView(context: Context) : HorizontalScrollView(context)
