/*
 * Wraps a window's bounds in a WindowBoundsHolder and exposes them as a Rect, with equality and
 * hashing delegated to the holder.
 */
package app.window

import android.graphics.Rect
import geometry.WindowBoundsHolder

class WindowMetrics(_bounds: WindowBoundsHolder) {

  private val bounds: WindowBoundsHolder = _bounds

  /**
   * Lets callers with a plain Rect skip building the holder.
   */
  constructor(bounds: Rect) : this(WindowBoundsHolder(bounds))

  /**
   * @return the bounds of the window as a [Rect].
   */
  val windowBounds: Rect
    get() = bounds.bounds()

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    // Requires an exact class match, so subclasses never compare equal.
    if (other == null || javaClass != other.javaClass) {
      return false
    }
    val that = other as WindowMetrics
    return bounds == that.bounds
  }

  override fun hashCode(): Int {
    return bounds.hashCode()
  }

  override fun toString(): String {
    return "WindowMetrics { bounds: $windowBounds }"
  }
}
