/*
 * A WebView subclass that forwards its scroll and size changes, plus the vertical distance of
 * scroll gestures, to one optional ScrollListener. It also wraps every text-selection action-mode
 * callback in a CustomActionModeCallback. That wrapper is given the current custom item id and
 * click handler. Both default to -1 and a handler that returns false until
 * setCustomActionItemClickListener is called. Because they are read when an action mode starts,
 * later changes only affect modes started afterwards.
 */
package com.calvera.app.doc.viewer.kitkat

import app.ui.dialog.ActionModeCallbackWrapper
import app.ui.dialog.CustomActionModeCallback
import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.webkit.WebView

class ObservableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {
    var listener: ScrollListener? = null
    /**
     * This is nullable only because it is assigned in init instead of at the declaration. It is
     * non-null once construction finishes.
     */
    private var gestureDetector: GestureDetector? = null

    private var customActionItemId = -1
    private var customActionItemClickListener: (ActionMode, MenuItem) -> Boolean =
        ::handleActionItemClick

    init {
        initGestureDetector()
    }

    private fun handleActionItemClick(mode: ActionMode, item: MenuItem): Boolean {
        return false
    }

    private fun initGestureDetector() {
        gestureDetector = GestureDetector(context,
            object: GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // The distance is truncated toward zero, so a scroll of 12.7 pixels is
                    // reported as 12. Sub-pixel gestures report 0.
                    listener?.onScroll2(this@ObservableWebView, distanceY.toInt())
                    return true
                }
            })
    }

    /**
     * Replaces both values together. Only action modes started after this call receive the new id
     * and handler.
     */
    fun setCustomActionItemClickListener (
        customActionItemId: Int,
        onCustomActionItemClick: (ActionMode, MenuItem) -> Boolean
    ) {
        this.customActionItemId = customActionItemId
        this.customActionItemClickListener = onCustomActionItemClick
    }


    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged2(this, l, t, oldl, oldt)
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        listener?.onSizeChanged2(this, w, h, ow, oh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every touch only to detect scroll gestures. Its return value is
        // ignored, so the WebView's own touch handling still runs for every event.
        gestureDetector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun startActionMode(callback: ActionMode.Callback): ActionMode? {
        return super.startActionMode(
            CustomActionModeCallback(
                callback,
                customActionItemId,
                customActionItemClickListener
            )
        )
    }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        // Unlike the single-argument overload, this path also wraps the custom callback in an
        // ActionModeCallbackWrapper and passes the mode type through.
        return super.startActionMode(
            ActionModeCallbackWrapper(
                CustomActionModeCallback(
                    callback,
                    customActionItemId,
                    customActionItemClickListener
                )
            ),
            type
        )
    }
    /**
     * All three methods run synchronously on the view's own event path. distanceY is the gesture
     * delta, while the l/t values are absolute scroll offsets.
     */
    interface ScrollListener {
        fun onScrollChanged2(view: WebView, l: Int, t: Int, oldl: Int, oldt: Int)
        fun onScroll2(view: WebView, distanceY: Int)
        fun onSizeChanged2(view: WebView, w: Int, h: Int, ow: Int, oh: Int)
    }
}
