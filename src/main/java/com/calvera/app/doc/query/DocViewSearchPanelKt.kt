/*
 * Compose pieces for a document search panel: up and down step buttons, a match counter or
 * no-match label, and the styled text of a search query. The buttons only forward clicks to the
 * caller's callbacks. The counter and label only render what they are given, each followed by an
 * 8dp gap. The query text is built from a SearchQuery, whose two kinds are rendered differently.
 */
package com.calvera.app.doc.query

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import com.calvera.app.R

import search.SearchQuery
import search.SearchState

import app.ui.theme.gray

@Composable
internal fun SearchNavigationButtons(onUp: () -> Unit, onDown: () -> Unit) {
    // Each button remembers its own interaction source, so pressing one does not drive the other's
    // ripple. The fixed 44x34dp box gives a touch target larger than the caret image, and the
    // unbounded ripple may spread beyond that box.
    val interactionSource1 = remember() { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(44.dp, 34.dp)
            .clickable(
                interactionSource = interactionSource1,
                indication = ripple(bounded = false),
                onClick = onUp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.caret_up),
            contentDescription = "Перейти вверх"
        )
    }
    val interactionSource2 = remember() { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .size(44.dp, 34.dp)
            .clickable(
                interactionSource = interactionSource2,
                indication = ripple(bounded = false),
                onClick = onDown),
        contentAlignment = Alignment.Center
    ) {
        // The content descriptions are the accessibility labels for the two steps.
        Image(
            painter = painterResource(R.drawable.caret_down),
            contentDescription = "Перейти вниз"
        )
    }
}

@Composable
internal fun SearchCounter(modifier: Modifier = Modifier, current: Int, total: Int) {
    Text(
        "$current из $total",
        color = gray,
        style = MaterialTheme.typography.bodyMedium,
        modifier = modifier
    )
    // The gap is emitted into the caller's layout after the text, outside the passed modifier, so
    // it spaces siblings rather than padding the text.
    Spacer(Modifier.width(8.dp))
}

@Composable
internal fun NoMatchesLabel(modifier: Modifier = Modifier) {
    Text(
        "Нет совпадений",
        color = gray,
        style = MaterialTheme.typography.bodyMedium,
        modifier = modifier
    )
    Spacer(Modifier.width(8.dp))
}

@Composable
private fun query(query: SearchQuery): AnnotatedString {
    return buildAnnotatedString {
        // A Help query is appended as is, with no style and no trimming.
        when (query) {
            is SearchQuery.Search -> {
                // The query is shown in gray without trailing whitespace and colons
                withStyle(
                    style = MaterialTheme.typography.bodyMedium
                        .toSpanStyle()
                        .copy(color = gray)
                ) {
                    append(query.query.dropLastWhile { it.isWhitespace() || it == ':' }.toString())
                }
                // The extra part follows a single space and carries no span style, so it keeps the
                // surrounding text style. For example, query "report :" with extra "abc" gives a
                // gray "report", then " abc".
                append(" ${query.extra}")
            }
            is SearchQuery.Help -> append(query.query)
        }
    }
}

/**
 * The phrase the panel shows for its state; empty text shows the panel's hint instead.
 * The state carries only the phrase, so it is shown as a plain (Help) query.
 */
@Composable
internal fun searchPhraseText(state: SearchState): AnnotatedString =
    if (state.text.isEmpty()) AnnotatedString("") else query(SearchQuery.Help(state.text))
