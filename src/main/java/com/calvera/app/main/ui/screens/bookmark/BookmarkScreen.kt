/*
 * Draws one document's bookmarks as a modal bottom sheet, plus the empty state that the
 * synchronised bookmarks sheet reuses. BookmarkScreen collects the view model's list, turns each
 * entry into a BookmarkEntryRow, and sends taps and deletes back to the view model and the
 * navigation. The sheet's DialogState is built with the navigation's popBackStack, and the close
 * button dismisses through it. EmptyBookmarks sizes its picture and texts from the space the sheet
 * gives it.
 */
package com.calvera.app.main.ui.screens.bookmark

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.search.ListEntry
import app.ui.theme.AppColors
import app.ui.theme.paleLavender
import com.calvera.app.R
import com.calvera.app.doc.bookmarks.bookmarks_sheet.BookmarksSheetViewModel
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.app.main.ui.navigation.LocalNavigation

// The bookmarks sheet that Destination.Bookmark shows. The view model reads the route's base, n,
// top and bottom from its SavedStateHandle. A text row per entry, a delete icon where the entry
// allows it, the nearest entry tinted.

/**
 * This document's bookmarks between the top and bottom paragraphs on screen. A tap opens the
 * bookmark through the navigation's navByAction (the viewer's fragment hands it to DocViewModel).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookmarkScreen(viewModel: BookmarksSheetViewModel = hiltViewModel()) {
    val navigation = LocalNavigation.current
    val bookmarks by viewModel.bookmarks.collectAsState()
    // remember keeps one DialogState across recompositions, so the close button dismisses the same
    // state the sheet observes.
    val dialogState = remember { DialogState(navigation.popBackStack) }

    ModalBottomSheet(
        dialogState = dialogState,
        title = {
            CenterAlignedTopAppBar("Закладки", {}, Color(AppColors.getPureWhite().toULong()))
        },
        header = {
            NegativeButton(Modifier.fillMaxWidth(), onClick = { dialogState.dismiss() }) {
                Text("Закрыть")
            }
        }
    ) {
        if (bookmarks.isEmpty()) {
            EmptyBookmarks()
        } else {
            // A main entry's label joins prefix, name and suffix with spaces, then trims the ends.
            // For example, "", "Art. 5", "" gives " Art. 5 ", which trims to "Art. 5". A secondary
            // entry shows its name alone. A tap asks the view model to resolve the entry into an
            // Action and hands that Action to navByAction.
            bookmarks.forEach { entry ->
                BookmarkEntryRow(
                    text = when (entry) {
                        is ListEntry.MainEntry -> with(entry.data.name) { listOf(prefix, name, suffix).joinToString(" ").trim() }
                        is ListEntry.SecondaryEntry -> entry.data.name
                    },
                    isNearest = entry.isNearest,
                    canDelete = entry.canDelete,
                    onClick = { navigation.navByAction(viewModel.resolveAction(entry)) },
                    onDelete = { viewModel.deleteBookmark(entry) }
                )
            }
        }
    }
}

@Composable
internal fun BookmarkEntryRow(
    text: String,
    isNearest: Boolean,
    canDelete: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    subText: String? = null,
) {
    // The order of modifiers matters here. The background and clickable come before the padding,
    // so the tint and the ripple cover the whole row, padding included. The end margin comes from
    // the delete button or the 16 dp spacer instead of padding.
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (isNearest) paleLavender else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 12.dp, bottom = 12.dp)
            .testTag("bookmark_entry"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the texts the remaining width, which keeps the trailing button at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(text, style = MaterialTheme.typography.bodyLarge)
            // The second line appears only for a non-empty subText; BookmarkScreen passes none, so
            // its rows have a single line.
            if (!subText.isNullOrEmpty()) {
                Text(subText, style = MaterialTheme.typography.bodySmall, color = Color(AppColors.getGray().toULong()))
            }
        }
        // A row that cannot be deleted gets a 16 dp spacer in place of the button, so its text
        // keeps an end margin.
        if (canDelete) {
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = "Удалить")
            }
        } else {
            Spacer(Modifier.width(16.dp))
        }
    }
}

/**
 * The empty state: the picture only from 360 dp of width; on a large sheet (600 x 720 dp) the texts
 * keep a 360 dp column, else they fill the width with a 28 dp (narrower: 40 dp) inset.
 */
@Composable
internal fun EmptyBookmarks() {
    BoxWithConstraints {
        // Worked cases: a 320 dp wide sheet shows no picture and insets the texts by 40 dp. A 400
        // x 800 dp sheet shows the picture and insets by 28 dp. A 700 x 800 dp sheet is large, so
        // the texts take a fixed 360 dp column. A 700 x 700 dp sheet is not large and gets 28 dp
        // insets.
        val isWidthAtLeast360Dp = maxWidth >= 360.dp
        val isLargeScreen = maxWidth >= 600.dp && maxHeight >= 720.dp
        val textModifier = if (isLargeScreen) {
            Modifier.width(360.dp)
        } else {
            Modifier.fillMaxWidth().padding(horizontal = if (isWidthAtLeast360Dp) 28.dp else 40.dp)
        }
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The top spacer takes a tenth of the available height, so the content starts lower on
            // taller sheets.
            Spacer(Modifier.fillMaxHeight(0.1f))
            if (isWidthAtLeast360Dp) {
                Image(
                    painterResource(R.drawable.bookmat_small_bottom_sheet),
                    stringResource(R.string.empty_bookmarks)
                )
            }
            Spacer(Modifier.height(20.dp))
            Text(
                stringResource(R.string.empty_bookmarks),
                textModifier,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.empty_bookmarks_description),
                textModifier,
                textAlign = TextAlign.Center
            )
        }
    }
}
