/*
 * Finds the activity that hosts a ComposeView, derives the bar layout flag from that activity's
 * window size class, and renders SearchPanelBody inside the app theme. The panel's search state
 * flow is collected into a Compose State. That State is read once for the status and phrase passed
 * to the body, and is also handed over whole so the body can read fresh values later. If no
 * activity is found in the context chain, it throws.
 */
package com.calvera.app.doc.query

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowHeightSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.ComposeView
import search.SearchState
import app.ui.theme.AppTheme
import app.ui.theme.PanelSurface

internal class SearchPanelContent(
    private val composeView: ComposeView,
    private val searchPanel: DocViewSearchPanel
) {

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Composable
    operator fun invoke() {
        // Starts from the view's context, which may be wrapped several times.
        var context: Context? = composeView.context
        // Walk the wrapper chain up to the hosting activity
        while (context is ContextWrapper) {
            if (context is Activity) {
                val windowSizeClass = calculateWindowSizeClass(context)
                val isWidthCompact = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact
                val isHeightCompact = windowSizeClass.heightSizeClass == WindowHeightSizeClass.Compact
                val isWidthExpanded = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded
                val isHeightExpanded = windowSizeClass.heightSizeClass == WindowHeightSizeClass.Expanded
                // True when the width class is Expanded and the height is not Compact, or when the
                // height is Expanded and the width is not Compact. For example, Medium width with
                // Expanded height gives true, while Compact width with Expanded height gives
                // false.
                val isCompactWidth: Boolean =
                    isWidthExpanded && !isHeightCompact || isHeightExpanded && !isWidthCompact
                // Collecting here recomposes this function each time the flow emits.
                val localSearchState = searchPanel.searchState.collectAsState()
                val searchStatus = readSearchState(localSearchState).status
                val searchPhrase = searchPhraseText(readSearchState(localSearchState))
                // The gradient runs from fully transparent surface colour, through 20% opacity at
                // 49%, to the opaque surface, so it ends flush with the solid overlay block.
                val highlightBrush = Brush.horizontalGradient(
                    0.0f to PanelSurface.copy(alpha = 0.0f),
                    0.49f to PanelSurface.copy(alpha = 0.2f),
                    1.0f to PanelSurface
                )

                AppTheme {
                    SearchPanelBody(
                        isCompactWidth,
                        searchPanel,
                        searchPhrase,
                        searchStatus,
                        highlightBrush,
                        localSearchState
                    )()
                }
                // Stops after rendering for the first activity found.
                return
            }
            // Moves one wrapper up the chain; this may become a non-wrapper or null, which ends
            // the loop.
            context = context.baseContext
        }
        // Reached when the chain ends without an Activity.
        throw IllegalStateException("Expected context: " + Activity::class.simpleName)
    }

    companion object {
        /**
         * Returns the State's current value; read during composition, it also registers that read
         * for recomposition.
         */
        fun readSearchState(value: State<SearchState>): SearchState = value.value
    }
}
