/*
 * Lazy list item content that draws one hint row per index. It looks up the hint at the index in
 * items and remembers a click handler that passes that hint to onSelect. It then hands the hint,
 * the currently selected hint and the handler to searchViewHint. The handler is rebuilt only when
 * onSelect or the item instance changes.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.search.Hint

private class LazyItemContent(
    private val items: List<Hint>,
    private val hint: Hint,
    private val onSelect: (Hint) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(lazyScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        val handleHint: () -> Unit
        // When these bits of changed are clear, they are filled in from composer.changed for the
        // scope, and below for the index.
        if ((changed and 0x6) == 0) {
            changed =
                (if (composer.changed(lazyScope)) 0x4 else 0x2) or changed
        }
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(index)) 0x20 else 0x10
        }
        // When shouldExecute returns false, the else branch skips the group and the previous row
        // is kept.
        if (composer.shouldExecute((changed and 0x93) != 0x92, changed and 0x1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    changed,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            val data = items[index]
            composer.startReplaceableGroup(593879235)
            val selectedHint = this.hint
            composer.startReplaceableGroup(1543181753)
            // changedInstance compares by identity, so an equal but distinct hint object still
            // rebuilds the handler.
            val invalid = composer.changed(onSelect) or composer.changedInstance(data)
            val rememberedValue =
                composer.rememberedValue()
            if (invalid || rememberedValue === Composer.Empty) {
                handleHint = { onSelect(data) }
                composer.updateRememberedValue(handleHint)
            } else {
                @Suppress("UNCHECKED_CAST")
                handleHint = rememberedValue as () -> Unit
            }
            composer.endReplaceableGroup()
            searchViewHint(data, selectedHint, handleHint, composer, 0)
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
