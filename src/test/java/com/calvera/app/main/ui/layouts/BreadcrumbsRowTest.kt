/*
 * Lays BreadcrumbsRow out in a bare ComponentActivity with three boxes of fixed width, then reads
 * each box's placed width back from the Compose semantics tree. The widths are read in dp and
 * ordered left to right, so the expected list shows which items are cut and which stay whole.
 */
package com.calvera.app.main.ui.layouts

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.calvera.app.idle
import com.calvera.app.label
import com.calvera.app.main.ui.screens.search.Ui
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.roundToInt

/** The search results' breadcrumbs (base, title, article) in a row too narrow for them. */
@RunWith(RobolectricTestRunner::class)
class BreadcrumbsRowTest {

    @Test
    fun itemsTooWideForTheRowAreCutKeepingTheRightOnesWhole() {
        // No AppKit is used here: a plain ComponentActivity, set up by Robolectric, is enough to
        // host the composable.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The items come to 100 + 80 + 60 = 240 dp against a 200 dp row, so 40 dp must be cut.
            BreadcrumbsRow(Modifier.width(200.dp), views = listOf(100, 80, 60).map { width ->
                @Composable { Box(Modifier.width(width.dp).height(10.dp).semantics { contentDescription = "item $width" }) }
            })
        }
        // Lets composition and layout run before the tree is read; without it the items would not
        // be placed yet.
        idle()
        // Sizes come in pixels, so dividing by density gives dp, and rounding absorbs fractional
        // pixels.
        val density = activity.resources.displayMetrics.density
        val shown = Ui(activity).nodes()
            .filter { it.label().startsWith("item") && it.layoutInfo.isPlaced }
            .sortedBy { it.positionInRoot.x }
            .map { it.label() to (it.size.width / density).roundToInt() }
        // The 40 dp comes off the left: 100 becomes 70 and 80 becomes 70, which sums to 200 dp
        // with the last item kept at 60.
        assertEquals(listOf("item 100" to 70, "item 80" to 70, "item 60" to 60), shown)
    }
}
