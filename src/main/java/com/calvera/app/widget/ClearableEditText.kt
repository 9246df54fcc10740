/*
 * Adds a clear icon to an edit text, in the right compound-drawable slot, shown only while the
 * field holds text. A TextChangeWatcher reports each edit to onTextEdited, which shows or hides
 * the icon. onTouchEvent treats a touch-up over the icon as a clear: it empties the text,
 * refocuses, runs listener and, if asked, posts a keyboard request. Other touches go to
 * ClearableTapListener through the gesture detector and then to the superclass.
 */
package com.calvera.app.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.GestureDetectorCompat
import com.calvera.app.R
import com.calvera.app.util.KeyboardUtils
import androidx.appcompat.content.res.AppCompatResources

class ClearableEditText(
    context: Context,
    attributeSet: AttributeSet,
) : AppCompatEditText(context, attributeSet), TextChangeWatcher.OnTextChangedListener {
    private var gestureDetector: GestureDetectorCompat? = null

    /**
     * Right compound drawable, or the default cancel icon when none is set.
     */
    private var clearIcon: Drawable? = null
    /**
     * When true, each clear also posts a request to show the soft keyboard once focus has been
     * requested.
     */
    var showKeyboardOnClear = false
    /**
     * Runs after each clear, once the text is emptied and focus requested; the default does
     * nothing.
     */
    var listener: () -> Unit = {
        // do nothing
    }

    init {
        gestureDetector = GestureDetectorCompat(context, ClearableTapListener(this))
        // Slots are ordered left, top, right, bottom, so index 2 is the right one; it is captured
        // before hiding so it can be restored later.
        clearIcon = compoundDrawables[2]
        if (clearIcon == null) {
            clearIcon = AppCompatResources.getDrawable(context, R.drawable.ic_toolbar_cancel)
        }
        // setCompoundDrawables, unlike the intrinsic-bounds variants, needs bounds already set on
        // the drawable or it draws nothing.
        clearIcon?.setBounds(0, 0, clearIcon!!.intrinsicWidth, clearIcon!!.intrinsicHeight)
        // The field starts empty, so the icon starts hidden.
        setClearIconVisible(false)
        addTextChangedListener(TextChangeWatcher(this, this))
    }

    override fun onTextEdited(text: EditText?, s: String?) {
        // Both null and empty text hide the icon.
        setClearIconVisible(!TextUtils.isEmpty(s))
    }

    protected fun setClearIconVisible(visible: Boolean) {
        val icon = if (visible) clearIcon else null
        // Only the right slot changes; the other three are passed back as they are.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], icon, compoundDrawables[3])
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is seen here before the IME handles it, so focus drops while the key still goes
            // on to the superclass.
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Tests the current slot rather than clearIcon, so touches count as clears only while the
        // icon is showing.
        if (compoundDrawables[2] != null) {
            // touch lies on the clear icon at the right edge
            val clearIconArea =
                event.x > width - paddingRight - clearIcon!!.intrinsicWidth

            if (clearIconArea) {
                if (event.action == MotionEvent.ACTION_UP) {

                    setText(null)
                    playSoundEffect(SoundEffectConstants.CLICK)
                    requestFocus()
                    listener()
                    if (showKeyboardOnClear) {
                        postShowKeyboard()
                    }
                }
                // Every event in the zone is consumed, down and move included, so the superclass
                // never moves the cursor there; only the up event clears.
                return true
            }
        }
        gestureDetector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun postShowKeyboard(): Boolean {
        // Runs after the current message on the view's queue; returns whether the task was queued.
        return post { showKeyboardNow(this@ClearableEditText) }
    }

    private fun showKeyboardNow(text: ClearableEditText) {
        KeyboardUtils.showKeyboard(text.context, text)
    }
}
