package app.window

import android.app.Activity

object MultiWindowChecker {

  /**
   * Checks if the activity is in multi-window mode.
   *
   * @param activity The activity to check.
   * @return True if the activity is in multi-window mode, false otherwise.
   */
  fun isInMultiWindow(activity: Activity): Boolean {
    // Available from API 24; the value can change while the activity runs.
    return activity.isInMultiWindowMode
  }
}
