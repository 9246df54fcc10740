package app.window

import android.app.Activity
import android.graphics.Rect

object WindowBounds {

  /**
   * Retrieves the current window bounds for the specified activity.
   *
   * @param activity The activity for which to retrieve the window bounds.
   * @return The current window bounds as a [Rect].
   */
  fun getWindowBounds(activity: Activity): Rect {
    // Needs API 30; the bounds include areas under system bars and cutouts.
    return activity.windowManager.currentWindowMetrics.bounds
  }
}
