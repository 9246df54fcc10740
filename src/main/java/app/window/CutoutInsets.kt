package app.window

import android.view.DisplayCutout

/**
 * DisplayCutout needs API 28. Each safe inset is in pixels, measured inward from that edge of the
 * display, and is zero on any side the cutout does not reach.
 */
object CutoutInsets {

  /**
   * Retrieves the bottom inset of the display cutout.
   *
   * @param displayCutout The display cutout to get the bottom inset from.
   * @return The bottom inset of the display cutout.
   */
  fun getBottomInset(displayCutout: DisplayCutout): Int {
    return displayCutout.safeInsetBottom
  }

  /**
   * Retrieves the left inset of the display cutout.
   *
   * @param displayCutout The display cutout to get the left inset from.
   * @return The left inset of the display cutout.
   */
  fun getLeftInset(displayCutout: DisplayCutout): Int {
    return displayCutout.safeInsetLeft
  }

  /**
   * Retrieves the right inset of the display cutout.
   *
   * @param displayCutout The display cutout to get the right inset from.
   * @return The right inset of the display cutout.
   */
  fun getRightInset(displayCutout: DisplayCutout): Int {
    return displayCutout.safeInsetRight
  }

  /**
   * Retrieves the top inset of the display cutout.
   *
   * @param displayCutout The display cutout to get the top inset from.
   * @return The top inset of the display cutout.
   */
  fun getTopInset(displayCutout: DisplayCutout): Int {
    return displayCutout.safeInsetTop
  }
}
