/*
 * Drives an animated icon inside a MenuItem's action view. createAnimators builds scale and fade
 * animators for the icon, and setIcon installs an animated vector chosen by id and direction,
 * rewinds it and re-enables the item. startAnimation then plays it, so setIcon must come first.
 * reset2 blanks the icon, detaches the click listener and disables the item until setIcon runs
 * again.
 */
package com.calvera.app.widget

import android.animation.ObjectAnimator
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Animatable
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.calvera.app.R
import com.calvera.app.core.DeviceUtils
import androidx.appcompat.content.res.AppCompatResources

class MenuItemController(
    private var menuItem: MenuItem?,
    private var clickListener: View.OnClickListener
) {
    /**
     * Stays null when the item or its action view is missing or holds no actionIcon view; every
     * call below then does nothing to the icon.
     */
    private var actionIcon: ImageView? = null

    init {
        actionIcon = menuItem?.actionView?.findViewById(R.id.actionIcon)
        menuItem?.actionView?.setOnClickListener(clickListener)
    }

    /**
     * toOpened true shrinks 1 to 0.5 and fades 1 to 0; false runs the reverse. The three animators
     * are returned unstarted for the caller to play.
     */
    fun createAnimators(toOpened: Boolean): List<ObjectAnimator> {
        val animators: MutableList<ObjectAnimator> = ArrayList()
        val scaleX: ObjectAnimator = ObjectAnimator.ofFloat(
            actionIcon, View.SCALE_X,
            *floatArrayOf(if (toOpened) 1.0f else 0.5f, if (toOpened) 0.5f else 1.0f)
        )
        val scaleY: ObjectAnimator = ObjectAnimator.ofFloat(
            actionIcon, View.SCALE_Y,
            *floatArrayOf(if (toOpened) 1.0f else 0.5f, if (toOpened) 0.5f else 1.0f)
        )
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(
            actionIcon, View.ALPHA,
            *floatArrayOf(if (toOpened) 1.0f else 0.0f, if (toOpened) 0.0f else 1.0f)
        )
        animators.add(scaleX)
        animators.add(scaleY)
        animators.add(alpha)
        return animators
    }

    /**
     * Undone only by setIcon, which reattaches the listener and re-enables the item.
     */
    fun reset2() {
        actionIcon?.setImageDrawable(null)
        menuItem?.actionView?.setOnClickListener(null)
        menuItem?.isEnabled = false
        menuItem?.actionView?.isEnabled = false
    }

    fun setIcon(iconId: Int, fromOrToOpened: Boolean) {
        if (fromOrToOpened) {
            actionIcon?.let {
                // The width is set only when fromOrToOpened is true; otherwise the current width
                // is kept.
                it.layoutParams.width =
                    it.context.resources.getDimensionPixelSize(R.dimen.menuItemWidth)
            }
        }
        // iconId selects the close (0) or apply (1) animation
        var icon = -1
        // Any id other than 0 or 1 leaves icon at -1, so the drawable is left as it is, but the
        // listener and enabled state are still restored below.
        if (iconId == 0) {
            icon = when (fromOrToOpened) {
                // Example: iconId 0 with true picks the close-to-opened vector.
                true -> R.drawable.ic_toolbar_animated_close_to_opened
                false -> R.drawable.ic_toolbar_animated_opened_to_close
            }
        } else if (iconId == 1) {
            icon = when (fromOrToOpened) {
                true -> R.drawable.ic_toolbar_animated_apply_to_opened
                false -> R.drawable.ic_toolbar_animated_opened_to_apply
            }
        }
        if (icon != -1) {
            val drawable = actionIcon?.context?.let { AppCompatResources.getDrawable(it, icon) }
            if (DeviceUtils.isMarshmallowOrLater() && drawable != null) {
                val animatedVectorDrawable = drawable as AnimatedVectorDrawable
                // reset rewinds a drawable that may be shared from resources back to its first
                // frame; the method exists only from Marshmallow on.
                animatedVectorDrawable.reset()
            }
            actionIcon?.setImageDrawable(drawable)
        }
        // Restores the listener that reset2 removed.
        menuItem?.actionView?.setOnClickListener(clickListener)
        menuItem?.isEnabled = true
        menuItem?.actionView?.isEnabled = true
    }

    /**
     * Does nothing when there is no icon or its drawable is not Animatable.
     */
    fun startAnimation() {
        (actionIcon?.drawable as? Animatable)?.start()
    }
}
