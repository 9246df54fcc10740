package app.window

import android.graphics.Point
import android.view.Display

object DisplayRealSize {

  /**
   * fill the real size for this display.
   *
   * @param display the display for retrieve the real size.
   * @param point the size to be filled.
   */
  fun fillRealSize(display: Display, point: Point) {
    // Deprecated from API 31; the size includes system decoration areas.
    @Suppress("DEPRECATION")
    display.getRealSize(point)
  }
}
