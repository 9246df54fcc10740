package com.calvera.news.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.calvera.news.html.android.dpToPx

/**
 * Linear layout manager that can imitate a content with an arbitrary scroll range.
 * Uses [childProvider] and [scrollOffsetSupplier] to compute the scroll offset and range.
 */
internal class NewsPageLayoutManager(
    context: Context,
) : LinearLayoutManager(context) {

    /**
     * Function that supplies view for a given index.
     */
    var childProvider: (Int) -> View? = { null }

    /**
     * Supplies the number of scrolled pixels in the underlying view.
     */
    var scrollOffsetSupplier: () -> Int = { 0 }

    /**
     * Built on first use with the orientation current at that moment; later orientation changes
     * are not seen.
     */
    private val orientationHelper: OrientationHelper by lazy {
        OrientationHelper.createOrientationHelper(
            this, orientation
        )
    }
    /**
     * Measured heights are keyed by adapter position and kept for the manager's lifetime.
     */
    private val childHeights = mutableMapOf<Int, Int>()
    private val estimatedItemHeight: Int = dpToPx(200, context)


    /**
     * Approximately sum heights of items before the given as known during the traversal.
     */
    private fun sumHeightsBefore(itemCount: Int): Int {
        var res = 0
        for (itemPos in 0 until itemCount) {
            // Unmeasured positions count as the estimate E. With {0: 100} measured,
            // sumHeightsBefore(2) = 100 + E.
            val itemHeight = childHeights[itemPos] ?: estimatedItemHeight
            res += itemHeight
        }
        return res
    }

    /**
     * Returns estimated offset based on the constant-size assumption
     */
    private fun estimatedOffsetOf(itemPosition: Int) =
        estimatedItemHeight * itemPosition

    private fun computeOffset(itemPosition: Int) = run {
        // 200 is compared as raw pixels, not dp.
        val lastScrollOffset = scrollOffsetSupplier()
        val estimatedOffsetPosition = when {
            // Below 200 scrolled pixels sum the measured heights, otherwise use the constant-size estimate.
            lastScrollOffset < 200 -> sumHeightsBefore(itemPosition)
            else -> estimatedOffsetOf(itemPosition)
        }
        estimatedOffsetPosition
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        return findFirstVisibleItemPosition().run {
            if (this == RecyclerView.NO_POSITION) {
                return@run 0
            }
            // Returns the start offset of the first visible item minus that item's decorated
            // start.
            computeOffset(this) -
                    orientationHelper.getDecoratedStart(childProvider(this))
        }
    }

    override fun computeVerticalScrollRange(state: RecyclerView.State): Int {
        return computeOffset(scrollOffsetSupplier())
    }

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        super.measureChildWithMargins(child, widthUsed, heightUsed)
        // Recorded after super so that measuredHeight holds the new measurement.
        childHeights[getPosition(child)] = child.measuredHeight
    }
}
