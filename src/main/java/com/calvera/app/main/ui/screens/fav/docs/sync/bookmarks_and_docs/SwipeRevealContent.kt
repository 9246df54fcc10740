/*
 * Draws one bookmark row by handing BookmarkItem three no-argument callbacks and a checked flag.
 * Each callback is cached in the composer's slots and rebuilt only when one of its keys changes:
 * NavigateAction on item and navigation, SelectCallback on onSelect, item and document, and
 * OpenCallback on onOpen and item. The row counts as checked when map holds item.id as a key.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem
import app.search.DocSyncItem

import androidx.compose.foundation.layout.p_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2

import com.calvera.app.main.ui.navigation.Navigation

/** Content of a bookmark row inside the swipe-to-reveal box. */
internal class SwipeRevealContent(
    private val item: BookmarkSyncItem,
    private val navigation: Navigation,
    private val onSelect: (BookmarkSyncItem, String) -> Unit,
    private val document: DocSyncItem,
    private val onOpen: (String, BookmarkSyncItem) -> Unit,
    private val mode: Mode,
    private val map: Map<*, *>
) : (p_2, m_2, Int) -> Unit {
    override fun invoke(p1: p_2, p2: m_2, p3: Int) {
        composeRevealContent(p1, p2, p3)
    }

    private fun composeRevealContent(
        boxScope: p_2,
        composer: m_2,
        changed: Int,
    ) {
        // The row is skipped only when changed and 0x11 equals 16 and composer.s() is true;
        // changed = 16 may exit, while changed = 17 gives 17 and always builds the row.
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.z()
            return
        }
        if (w_2.L()) {
            w_2.U(
                -2046745062,
                changed,
                -1,
                "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.BookmarksList.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookmarksSyncScreen.kt:679)"
            )
        }

        composer.T(2086963669)
        val navigationChanged = composer.k(item) or composer.k(navigation)
        var openAction: Any? = composer.f()
        if (navigationChanged || openAction == m_2.a.a()) {
            openAction = NavigateAction(item, navigation)
            composer.K(openAction)
        }
        composer.J()

        composer.T(2086966635)
        // onSelect is checked with S and item and document with k; because the results are joined
        // with or, any one reporting a change rebuilds the callback.
        val selectChanged = composer.S(onSelect) or composer.k(item) or composer.k(document)
        var onCheckedChange: Any? = composer.f()
        if (selectChanged || onCheckedChange == m_2.a.a()) {
            onCheckedChange = SelectCallback(onSelect, item, document)
            composer.K(onCheckedChange)
        }
        composer.J()

        composer.T(2086969088)
        val openChanged = composer.S(onOpen) or composer.k(item)
        var onItemOpen: Any? = composer.f()
        if (openChanged || onItemOpen == m_2.a.a()) {
            onItemOpen = OpenCallback(onOpen, item)
            composer.K(onItemOpen)
        }
        composer.J()

        // Only the keys of map are consulted, by item.id; its values are not read here.
        BookmarkItem(
            item,
            openAction as () -> Unit,
            onCheckedChange as () -> Unit,
            onItemOpen as () -> Unit,
            mode,
            map.containsKey(item.id),
            composer,
            0
        )
        if (w_2.L()) {
            w_2.T()
        }
    }
}
