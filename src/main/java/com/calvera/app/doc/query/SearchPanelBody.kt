/*
 * Draws the document search bar for one snapshot of search state. It shows a rounded field holding
 * either a hint or the current phrase, trailing status controls, and an optional progress bar
 * along the bottom. SearchPanelContent builds it from values it has already read out of the search
 * state. The held State is read again inside click handlers and for the progress flag, so those
 * see the latest value. Taps on the field and on the navigation buttons go to the panel's
 * listener. The field exposes one merged accessibility description built from the phrase and the
 * status.
 */
package com.calvera.app.doc.query

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.tools.dropShadow
import search.SearchState
import app.ui.theme.HintText
import app.ui.theme.PanelBackground
import app.ui.theme.PanelSurface
import app.ui.theme.PrimaryText

/**
 * Holds everything one render needs. When isCompactWidth is true the bar is 64dp tall with 16dp
 * side and bottom padding; otherwise it is 56dp tall with 8dp padding.
 */
internal class SearchPanelBody(
    private val isCompactWidth: Boolean,
    private val searchPanel: DocViewSearchPanel,
    private val searchPhrase: AnnotatedString,
    private val searchStatus: SearchState.Status,
    private val highlightBrush: Brush,
    private val localSearchState: State<SearchState>
) {

    @Composable
    operator fun invoke() {
        // The outer frame fixes the bar height and is the parent that the progress indicator
        // aligns to at its bottom edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isCompactWidth) 64.dp else 56.dp)
                .background(PanelBackground)
        ) {
            // The rounded field; the shadow and the surface share one 10dp shape so their corners
            // line up.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = if (isCompactWidth) 16.dp else 8.dp,
                        top = 8.dp,
                        end = if (isCompactWidth) 16.dp else 8.dp,
                        bottom = if (isCompactWidth) 16.dp else 8.dp
                    )
                    .dropShadow(Color.Black.copy(alpha = 0.08f), 0.dp, spread = 1.dp, shape = RoundedCornerShape(10.dp))
                    .background(PanelSurface, RoundedCornerShape(10.dp))
            ) {
                // A tap anywhere in the 40dp field notifies the listener. clearAndSetSemantics
                // drops the semantics of the icon and texts inside and puts the single description
                // from applySearchSemantics in their place.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clickable { onFieldClick(searchPanel) }
                        .clearAndSetSemantics { applySearchSemantics(searchPhrase, searchStatus, this) }
                ) {
                    // An empty phrase shows the hint icon and hint text; any other phrase is shown
                    // itself.
                    if (searchPhrase.length == 0) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .fillMaxSize(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(2131165609),
                                contentDescription = stringResource(2131886677)
                            )
                            Text(
                                text = stringResource(2131886677),
                                modifier = Modifier.fillMaxWidth(),
                                color = HintText,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    } else {
                        Box(
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .fillMaxSize(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The phrase stays on one line and is clipped at the edge rather than
                            // ellipsized, so the fade overlay below softens the point where it is
                            // cut.
                            Text(
                                text = searchPhrase,
                                color = PrimaryText,
                                overflow = TextOverflow.Clip,
                                maxLines = 1,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    // Fade over the phrase; invisible copies of the trailing controls reserve its width
                    Row(
                        modifier = Modifier
                            .fillMaxHeight()
                            .align(Alignment.CenterEnd)
                    ) {
                        // Idle and Initial draw no overlay, because the visible trailing row shows
                        // nothing in those states.
                        when (searchStatus) {
                            SearchState.Status.Idle, SearchState.Status.Initial -> Unit
                            is SearchState.Status.Found -> {
                                // This 20dp strip runs from transparent to the field surface
                                // colour, so the phrase fades into the solid block that follows.
                                Box(
                                    Modifier
                                        .width(20.dp)
                                        .fillMaxHeight()
                                        .background(highlightBrush)
                                )
                                Row(
                                    modifier = Modifier
                                        .background(PanelSurface)
                                        .fillMaxHeight(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Spacer(Modifier.width(96.dp))
                                    // An invisible counter with the same values makes the solid
                                    // block widen as the visible counter's digits grow, so the
                                    // block stays under the counter.
                                    SearchCounter(Modifier.alpha(0.0f), searchStatus.current, searchStatus.total)
                                }
                            }
                            // While searching only the buttons are shown, so the block reserves
                            // just the 96dp spacer.
                            SearchState.Status.Searching -> {
                                Box(
                                    Modifier
                                        .width(20.dp)
                                        .fillMaxHeight()
                                        .background(highlightBrush)
                                )
                                Row(
                                    modifier = Modifier
                                        .background(PanelSurface)
                                        .fillMaxHeight(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Spacer(Modifier.width(96.dp))
                                }
                            }
                            SearchState.Status.NotFound -> {
                                Box(
                                    Modifier
                                        .width(20.dp)
                                        .fillMaxHeight()
                                        .background(highlightBrush)
                                )
                                Row(
                                    modifier = Modifier
                                        .background(PanelSurface)
                                        .fillMaxHeight(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // NotFound shows only the label, reserved here by an 8dp gap
                                    // and an invisible copy of that label.
                                    Spacer(Modifier.width(8.dp))
                                    NoMatchesLabel(Modifier.alpha(0.0f))
                                }
                            }
                        }
                    }
                }
                // The visible trailing controls. They are declared after the field content, so
                // they are drawn above the solid overlay, at the same end alignment.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    when (searchStatus) {
                        SearchState.Status.Idle, SearchState.Status.Initial -> Unit
                        is SearchState.Status.Found -> {
                            // Shows the same current and total values that the invisible copy
                            // above used for sizing.
                            SearchCounter(current = searchStatus.current, total = searchStatus.total)
                            SearchNavigationButtons(
                                {
                                    // The state is read at tap time rather than captured at
                                    // composition, so a tap while the search is busy is ignored.
                                    // The first callback forwards to onPanelClosed and the second
                                    // to onPanelOpened; nothing happens if getListener returns
                                    // null.
                                    if (!SearchPanelContent.readSearchState(localSearchState).isBusy) {
                                        searchPanel.getListener()?.onPanelClosed()
                                    }
                                },
                                {
                                    if (!SearchPanelContent.readSearchState(localSearchState).isBusy) {
                                        searchPanel.getListener()?.onPanelOpened()
                                    }
                                }
                            )
                        }
                        // While searching, the same two buttons are offered, with the same busy
                        // check, but without a counter.
                        SearchState.Status.Searching -> {
                            SearchNavigationButtons(
                                {
                                    if (!SearchPanelContent.readSearchState(localSearchState).isBusy) {
                                        searchPanel.getListener()?.onPanelClosed()
                                    }
                                },
                                {
                                    if (!SearchPanelContent.readSearchState(localSearchState).isBusy) {
                                        searchPanel.getListener()?.onPanelOpened()
                                    }
                                }
                            )
                        }
                        // NotFound has no navigation; only the label is shown.
                        SearchState.Status.NotFound -> NoMatchesLabel()
                    }
                }
            }
            // Reading the held State here subscribes this composition to it. When showProgress is
            // true, a full-width bar is laid over the bottom edge of the outer frame.
            if (SearchPanelContent.readSearchState(localSearchState).showProgress) {
                LinearProgressIndicator(
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                )
            }
        }
    }

    /**
     * Called from the field's click handler; it does nothing when getListener returns null.
     */
    private fun onFieldClick(searchPanel: DocViewSearchPanel) {
        searchPanel.getListener()?.onPanelAnimating()
    }

    /**
     * Builds the text a screen reader announces for the whole field; backdropElementKey carries
     * the current status.
     */
    private fun applySearchSemantics(
        searchPhrase: AnnotatedString,
        backdropElementKey: SearchState.Status,
        semantics: SemanticsPropertyReceiver
    ) {
        val phraseText = searchPhrase.toString()

        // With no phrase, the fixed prefix alone is used, whatever the status. For example, phrase
        // "tax" with Found(current = 2, total = 5) gives the prefix followed by ": tax (2 из 5)".
        val statusText = if (phraseText.isEmpty()) {
            "Поиск по документу"
        } else {
            when (backdropElementKey) {
                SearchState.Status.NotFound -> "Поиск по документу: $phraseText (Нет совпадений)"
                is SearchState.Status.Found ->
                    "Поиск по документу: $phraseText (${backdropElementKey.current} из ${backdropElementKey.total})"
                // These statuses have no result to report, so only the phrase is appended.
                SearchState.Status.Idle, SearchState.Status.Initial, SearchState.Status.Searching -> "Поиск по документу: $phraseText"
            }
        }
        // This replaces the field's description with a single string, because clearAndSetSemantics
        // has already removed the children's descriptions.
        semantics.contentDescription = statusText
    }
}
