/*
 * Hosts the main screen's dialogs and hands its content the means to open them. It finds the
 * hosting AppCompatActivity, then builds a Dialogs object whose callbacks call view models or open
 * a fragment dialog. It also collects two view-model state flows into a Badges value. Both are
 * supplied to the content through composition locals, and the dialog composables are placed after
 * the content inside the same Box.
 */
package com.calvera.app.main.ui.dialogs

import android.content.ContextWrapper
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.util.runIfStateSaved
import com.calvera.news.fragment.showScopesDialog

/**
 * Code composed outside a matching provider receives the default Dialogs() built here, not the
 * wired instance from MainScreenDialogContainer.
 */
val dialogState = compositionLocalOf { Dialogs() }

/**
 * Like dialogState, readers outside a provider get a default Badges() rather than the collected
 * values.
 */
val dialogFlags = compositionLocalOf { Badges() }

@Composable
internal fun MainScreenDialogContainer(
    modifier: Modifier = Modifier,
    favoriteDocumentViewModel: PromptFavoriteDocumentViewModel = hiltViewModel(),
    offlineViewModel: OfflineViewModel = hiltViewModel(),
    notificationsViewModel: PromptNotificationsViewModel = hiltViewModel(),
    dialogVisibilityViewModel: DialogVisibilityViewModel = hiltViewModel(),
    accountViewModel: PromptAccountViewModel = hiltViewModel(),
    controlStateViewModel: ControlStateViewModel = hiltViewModel(),
    isTablet: Boolean,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = modifier) {
        // Walk the context chain up to the hosting activity.
        var context = LocalContext.current
        // Each pass replaces the context with its baseContext. For example, a ContextThemeWrapper
        // around the activity resolves to the activity in one step.
        while (context !is AppCompatActivity) {
            if (context !is ContextWrapper) {
                // Throws IllegalStateException when a non-wrapper context is reached before any
                // AppCompatActivity is found.
                error("Expected context: ${AppCompatActivity::class.simpleName}")
            }
            context = context.baseContext
        }
        val activity = context as AppCompatActivity

        // A new Dialogs instance is built on every recomposition of this Box, and its callbacks
        // capture the view models and activity resolved above.
        val dialogs = Dialogs(
            _showDialogFavoriteDocument = { doc, items, normal, standard, sorting ->
                favoriteDocumentViewModel.addFavoriteDocument(doc, items, normal, standard, sorting)
            },
            _showDialogFavoriteDocumentRename = { doc, items, normal, standard ->
                favoriteDocumentViewModel.showDocumentDialog(doc, items, normal, standard)
            },
            _showDialogFavoriteDocumentDelete = { doc, items, standard, sorting ->
                favoriteDocumentViewModel.addFavorite(doc, items, standard, sorting)
            },
            _showDialogFavoriteDocumentBookmark = { doc, items, bookmarkItem, normal, standard, sorting ->
                favoriteDocumentViewModel.addFavoriteBookmark(doc, items, bookmarkItem, normal, standard, sorting)
            },
            _showDialogFavoriteDocumentBookmarkRename = { doc, items, bookmarkItem, standard, sorting ->
                favoriteDocumentViewModel.showBookmarkDialog(doc, items, bookmarkItem, standard, sorting)
            },
            showDialogSelectScopesNews = {
                activity.runIfStateSaved {
                    showPromptFragment(activity)
                }
            },
            showDialogClearHistory = { offlineViewModel.show() },
            showDialogNotifications = { notificationsViewModel.show() },
            showDialogLogin = { dialogVisibilityViewModel.show() },
            showDialogAccount = { accountViewModel.clearError() }
        )
        // Each new value from either flow recomposes this function and produces a fresh Badges for
        // the provider.
        val controlUnseen by controlStateViewModel.getOnlineStatus().collectAsState()
        val controlChanges by controlStateViewModel.getAuthStatus().collectAsState()

        // Only content sees these provided values; the dialog composables below sit outside this
        // provider.
        CompositionLocalProvider(
            dialogState provides dialogs,
            dialogFlags provides Badges(controlUnseen, controlChanges)
        ) {
            content()
        }

        // Composed after content, so inside the Box these dialogs draw above it.
        DialogFavoriteDocument(visible = isTablet)
        DialogClearHistory()
        // The notifications dialog is only composed on API 33 (TIRAMISU) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationsDialog(isTablet = isTablet)
        }
        DialogLogin(isTablet = isTablet)
        DialogAccount(isTablet)
        DialogAuthProblemResolver(isTablet)
    }
}

/**
 * Loads the title, description, confirm and cancel labels from resources and passes them, in that
 * order, to showScopesDialog on the activity's support fragment manager.
 */
private fun showPromptFragment(activity: AppCompatActivity) {
    activity.supportFragmentManager.showScopesDialog(
        activity.getString(R.string.news_scopes_dialog_title),
        activity.getString(R.string.news_scopes_dialog_description),
        activity.getString(R.string.news_scopes_dialog_confirm),
        activity.getString(R.string.cancel)
    )
}
