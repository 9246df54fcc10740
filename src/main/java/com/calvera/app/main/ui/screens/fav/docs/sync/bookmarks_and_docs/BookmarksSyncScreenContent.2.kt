/*
 * Builds the bookmarks sync screen body: one outer node holding either the bookmarks list or an
 * empty-list message, followed by the pull-to-refresh indicator. The four state holders are read
 * through readBookmarks, readScreenState, readCheckedItems and readIsRefreshing on each call.
 * Callbacks handed to BookmarksList are created once, kept in the composer's slots, and rebuilt
 * only when their key (the view model or its operationManager) reports a change. Renames and
 * bookmark updates do not edit the tree here; they are recorded through
 * operationManager.addOperation.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.layout.l0_2
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.b_2
import androidx.compose.runtime.i_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.o2_2
import androidx.compose.runtime.w_2
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.e_2
import androidx.compose.ui.l_2
import androidx.compose.ui.node.ComposeUiNode

import com.calvera.app.main.ui.components.EmptyListMessage
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationType
import com.calvera.onlinex.usecase.BookmarksFolderNode

/** Screen content: the bookmarks list, or a hint when there are no bookmarks, with a pull-to-refresh indicator on top. */
internal class BookmarksSyncScreenContent(
    private val contentPadding: l0_2,
    private val viewModel: BookmarksSyncScreenViewModel,
    private val isEditable: Boolean,
    private val refreshState: b_2,
    private val bookmarksState: j2_2<BookmarksFolderNode?>,
    private val modeState: j2_2<*>,
    private val checkedItemsState: j2_2<Map<String, Boolean>>,
    private val isRefreshingState: j2_2<Boolean>
) : (m_2, Int) -> Unit {

    override fun invoke(p1: m_2, p2: Int) {
        composeContent(p1, p2)
    }

    private fun composeContent(composer: m_2, changed: Int) {
        // The body is skipped only when the low two bits of changed equal 2 and composer.s() is
        // true; for example changed = 6 gives 6 and 3 = 2 and may exit, while changed = 7 gives 3
        // and always builds the content.
        if ((changed and 0x3) == 0x2 && composer.s()) {
            composer.z()
            return
        }
        // The U call here and the T call at the end are both made only when w_2.L() returns true,
        // so they stay paired.
        if (w_2.L()) {
            w_2.U(
                -956481046,
                changed,
                -1,
                "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.BookmarksSyncScreen.<anonymous>.<anonymous> (BookmarksSyncScreen.kt:287)"
            )
        }
        val modifier = l_2.a
        // contentPadding is used only in this outer modifier; the list and message modifiers below
        // start again from the plain base modifier.
        val boxModifier = i0_2.l(SizeKt.f(modifier, 0.0f, 1, null), contentPadding)
        val alignment = e_2.a
        val measurePolicy = k_2.i(alignment.o(), false)
        val keyHash = i_2.b(composer, 0).hashCode()
        val localMap = composer.F()
        val materializedModifier = ComposedModifierKt.e(composer, boxModifier)
        val node = ComposeUiNode.h
        val constructor = node.a()
        if (composer.u() == null) {
            i_2.d()
        }
        // The r() call here is matched by the Q() after the indicator; a new node is created from
        // constructor only when composer.m() is true, otherwise H() is called instead.
        composer.r()
        if (composer.m()) {
            composer.l(constructor)
        } else {
            composer.H()
        }
        val updater = o2_2.b(composer)
        o2_2.e(updater, measurePolicy, node.c())
        o2_2.e(updater, localMap, node.e())
        val setKeyHash = node.b()
        // The key hash is written only when updater.m() is true or the stored value differs, so a
        // call with an unchanged hash skips K and x.
        if (updater.m() || updater.f() != keyHash) {
            updater.K(keyHash)
            updater.x(keyHash, setKeyHash)
        }
        o2_2.e(updater, materializedModifier, node.d())
        val boxScope = BoxScopeInstance.a
        val bookmarks = readBookmarks(bookmarksState)
        // A null tree, or one with 0 folders and 0 items, shows the message; 1 folder and 0 items
        // is already enough for the list.
        if (bookmarks != null && (bookmarks.folders.isNotEmpty() || bookmarks.items.isNotEmpty())) {
            composer.T(-1750580070)
            val listModifier = SizeKt.f(modifier, 0.0f, 1, null)
            val mode = readScreenState(modeState).mode
            val checkedItems = readCheckedItems(checkedItemsState)

            composer.T(913370214)
            // Each block below follows the same rule: composer.f() returns the stored value, and a
            // new action is built and stored with K only when the key check k returns true or the
            // stored value equals m_2.a.a(); otherwise the instance from the previous call is
            // reused.
            val openEditModeChanged = composer.k(viewModel)
            var openEditMode: Any? = composer.f()
            if (openEditModeChanged || openEditMode == m_2.a.a()) {
                openEditMode = OpenEditModeAction(viewModel)
                composer.K(openEditMode)
            }
            composer.J()

            composer.T(913372582)
            val changeFolderChanged = composer.k(viewModel)
            var changeCheckedFolder: Any? = composer.f()
            if (changeFolderChanged || changeCheckedFolder == m_2.a.a()) {
                changeCheckedFolder = ChangeCheckedFolderAction(viewModel)
                composer.K(changeCheckedFolder)
            }
            composer.J()

            composer.T(913374854)
            val changeDocumentChanged = composer.k(viewModel)
            var changeCheckedDocument: Any? = composer.f()
            if (changeDocumentChanged || changeCheckedDocument == m_2.a.a()) {
                changeCheckedDocument = ChangeCheckedDocumentAction(viewModel)
                composer.K(changeCheckedDocument)
            }
            composer.J()

            composer.T(913377286)
            val changeBookmarkChanged = composer.k(viewModel)
            var changeCheckedBookmark: Any? = composer.f()
            if (changeBookmarkChanged || changeCheckedBookmark == m_2.a.a()) {
                changeCheckedBookmark = ChangeCheckedBookmarkAction(viewModel)
                composer.K(changeCheckedBookmark)
            }
            composer.J()

            // operationManager is read separately for each of the three delete actions, and each
            // action keys its cached value on the one read for it.
            val folderManager = viewModel.operationManager
            composer.T(913406603)
            val deleteFolderChanged = composer.k(folderManager)
            var deleteFolder: Any? = composer.f()
            if (deleteFolderChanged || deleteFolder == m_2.a.a()) {
                deleteFolder = DeleteFolderAction(folderManager)
                composer.K(deleteFolder)
            }
            composer.J()

            val documentManager = viewModel.operationManager
            composer.T(913408877)
            val deleteDocumentChanged = composer.k(documentManager)
            var deleteDocument: Any? = composer.f()
            if (deleteDocumentChanged || deleteDocument == m_2.a.a()) {
                deleteDocument = DeleteDocumentAction(documentManager)
                composer.K(deleteDocument)
            }
            composer.J()

            val rootManager = viewModel.operationManager
            composer.T(913411388)
            val deleteRootChanged = composer.k(rootManager)
            var deleteBookmarkRoot: Any? = composer.f()
            if (deleteRootChanged || deleteBookmarkRoot == m_2.a.a()) {
                deleteBookmarkRoot = DeleteBookmarkRootAction(rootManager)
                composer.K(deleteBookmarkRoot)
            }
            composer.J()

            composer.T(913379784)
            val renameChanged = composer.k(viewModel)
            var onRenameFolder: Any? = composer.f()
            if (renameChanged || onRenameFolder == m_2.a.a()) {
                // The rename and update callbacks capture viewModel and forward to the private
                // handlers below, which only add an operation.
                onRenameFolder = { id: String, name: String -> renameFolder(viewModel, id, name) }
                composer.K(onRenameFolder)
            }
            composer.J()

            composer.T(913391463)
            val updateChanged = composer.k(viewModel)
            var onUpdateBookmark: Any? = composer.f()
            if (updateChanged || onUpdateBookmark == m_2.a.a()) {
                onUpdateBookmark = { id: String, name: String, comment: String, isLasted: Boolean ->
                    updateBookmark(viewModel, id, name, comment, isLasted)
                }
                composer.K(onUpdateBookmark)
            }
            composer.J()

            // The casts are unchecked and rely on each slot holding the action stored by its own
            // block above.
            BookmarksList(
                listModifier,
                bookmarks,
                checkedItems,
                isEditable,
                mode,
                openEditMode as (Any?, Any?) -> Unit,
                changeCheckedFolder as (Any?) -> Unit,
                changeCheckedBookmark as (Any?, Any?) -> Unit,
                changeCheckedDocument as (Any?) -> Unit,
                onRenameFolder as (String, String) -> Unit,
                onUpdateBookmark as (String, String, String, Boolean) -> Unit,
                deleteFolder as (Any?, Any?) -> Unit,
                deleteDocument as (Any?, Any?) -> Unit,
                deleteBookmarkRoot as (Any?, Any?) -> Unit,
                composer,
                6,
                0
            )
            composer.J()
        } else {
            composer.T(-1748901389)
            // The message node repeats the outer node setup with its own policy, key hash and
            // modifier, and is opened before the outer node is closed.
            val messageModifier = i0_2.r(modifier, 0.0f, m0.i_2.n(12), 0.0f, 0.0f, 13, null)
            val messagePolicy = k_2.i(alignment.o(), false)
            val messageKeyHash = i_2.b(composer, 0).hashCode()
            val messageLocalMap = composer.F()
            val materializedMessageModifier = ComposedModifierKt.e(composer, messageModifier)
            val messageConstructor = node.a()
            if (composer.u() == null) {
                i_2.d()
            }
            composer.r()
            if (composer.m()) {
                composer.l(messageConstructor)
            } else {
                composer.H()
            }
            val messageUpdater = o2_2.b(composer)
            o2_2.e(messageUpdater, messagePolicy, node.c())
            o2_2.e(messageUpdater, messageLocalMap, node.e())
            val setMessageKeyHash = node.b()
            if (messageUpdater.m() || messageUpdater.f() != messageKeyHash) {
                messageUpdater.K(messageKeyHash)
                messageUpdater.x(messageKeyHash, setMessageKeyHash)
            }
            o2_2.e(messageUpdater, materializedMessageModifier, node.d())
            EmptyListMessage(
                "Закладки позволяют быстро возвращаться к документам или их фрагментам, а также оставлять комментарии к ним.",
                "Для создания закладки нажмите на звездочку (☆) во время чтения документа или выберите в меню документа пункт «Добавить в Избранное…».",
                composer,
                54,
                0
            )
            // Closes the message node opened by the r() call above; J() then matches
            // T(-1748901389).
            composer.Q()
            composer.J()
        }

        // The indicator follows either branch; its refreshing flag is read from isRefreshingState
        // on every call, while refreshState is passed through as given.
        val indicatorDefaults = PullToRefreshDefaults.a
        val indicatorModifier = boxScope.b(modifier, alignment.m())
        indicatorDefaults.a(
            refreshState,
            readIsRefreshing(isRefreshingState),
            indicatorModifier,
            0L,
            0L,
            0.0f,
            composer,
            PullToRefreshDefaults.e shl 18,
            56
        )
        // Closes the outer node; it must come after the indicator, or the indicator would fall
        // outside that node.
        composer.Q()
        if (w_2.L()) {
            w_2.T()
        }
    }

    /** Handler for rename folder save. */
    private fun renameFolder(
        viewModel: BookmarksSyncScreenViewModel,
        id: String,
        name: String
    ) {
        // Records a FOLDER_RENAME with the folder id and new name; comment and isLasted are not
        // passed, so addOperation's defaults apply.
        val operationManager = viewModel.operationManager
        operationManager.addOperation(
            OperationType.FOLDER_RENAME,
            itemId = id,
            itemName = name
        )
    }

    /** Handler for update bookmark. */
    private fun updateBookmark(
        viewModel: BookmarksSyncScreenViewModel,
        id: String,
        name: String,
        comment: String,
        isLasted: Boolean
    ) {
        // Records a BOOKMARK_UPDATE carrying all four values from the update callback, in the
        // order id, name, comment, isLasted.
        val operationManager = viewModel.operationManager
        operationManager.addOperation(
            OperationType.BOOKMARK_UPDATE,
            itemId = id,
            itemName = name,
            comment = comment,
            isLasted = isLasted
        )
    }
}
