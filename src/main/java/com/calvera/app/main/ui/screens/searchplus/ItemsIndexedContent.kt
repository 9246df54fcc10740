/*
 * Composes one row of an indexed lazy list. It reads the item at index, wraps the item with
 * onSelect in an ItemSelectAction, and passes that action and expanded to SearchItemRow. The
 * action is remembered and rebuilt only when onSelect or the item changes.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.foundation.lazy.g_2
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import app.search.SearchItem
import com.calvera.app.main.ui.components.SearchItemRow

/*
 * Renders the search item at an index and remembers its selection action.
 */
class ItemsIndexedContent(
    private val items: List<SearchItem>,
    private val expanded: Boolean,
    private val onSelect: (SearchItem) -> Unit
) : (g_2, Int, m_2, Int) -> Unit {
    override fun invoke(scope: g_2, index: Int, composer: m_2, changed: Int) {
        var changed2 = changed
        // When bits 1 to 3 are unset, the composer is asked about scope and records 4 if it
        // changed or 2 if it did not.
        if ((changed2 and 6) == 0) {
            changed2 = (if (composer.S(scope)) 4 else 2) or changed2
        }
        if ((changed2 and 0x30) == 0) {
            // The same applies to index, which records 32 if it changed or 16 if it did not.
            changed2 = ((if (composer.h(index)) 32 else 16) or changed2)
        }
        // A masked value of 146 (2 + 16 + 128) makes the first argument false. If composer.C
        // returns false, the body is skipped through composer.z().
        if (composer.C((changed2 and 0x93) != 146, changed2 and 1)) {
            if (w_2.L()) {
                w_2.U(2039820996, changed2, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
            }
            // index must lie within items, or get throws IndexOutOfBoundsException.
            val searchItem = items[index]
            composer.T(-969887597)
            val cached = expanded
            composer.T(799999743)
            val changedAction = composer.S(onSelect) or composer.k(searchItem)
            var rememberedAction = composer.f()
            if (changedAction || rememberedAction == m_2.a.a()) {
                rememberedAction = ItemSelectAction(onSelect, searchItem)
                composer.K(rememberedAction)
            }
            composer.J()
            SearchItemRow(searchItem, cached, rememberedAction as () -> Unit, composer, 0)
            composer.J()
            if (w_2.L()) {
                w_2.T()
            }
            return
        }
        composer.z()
    }
}
