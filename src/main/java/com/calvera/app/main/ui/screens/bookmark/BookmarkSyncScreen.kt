package com.calvera.app.main.ui.screens.bookmark

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.theme.AppColors
import com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.BookmarksSyncViewModel
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import com.calvera.app.main.ui.components.ConfirmationDialog
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationState

// The synchronised bookmarks sheet that Destination.BookmarkSync shows. The view model reads the
// route's base and n from its SavedStateHandle. Each row shows the bookmark name over its folder
// path; the empty state is the local sheet's.

/**
 * This document's server bookmarks. A tap opens the bookmark through the navigation's navByAction;
 * the delete icon asks the operation manager to delete it from its folder.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookmarkSyncScreen(viewModel: BookmarksSyncViewModel = hiltViewModel()) {
    val navigation = LocalNavigation.current
    val bookmarks by viewModel.syncState.collectAsState()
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
            bookmarks.forEach { item ->
                BookmarkEntryRow(
                    text = item.name.ifEmpty { item.docTitle },
                    isNearest = false,
                    canDelete = true,
                    onClick = { item.action?.let(navigation.navByAction) },
                    onDelete = { viewModel.operationManager.deleteBookmark(item.parentId, item.id) },
                    subText = item.fullPath
                )
            }
        }
    }
    // Deleting waits for a confirmation, as in the favourites' bookmark screens.
    val operationState by viewModel.operationManager.stateFlow.collectAsState()
    if (operationState is OperationState.Unconfirmed) {
        ConfirmationDialog(
            "Удалить закладку?",
            "Удалить",
            viewModel.operationManager::cancelConfirmation,
            viewModel.operationManager::confirmOperation
        )
    }
}
