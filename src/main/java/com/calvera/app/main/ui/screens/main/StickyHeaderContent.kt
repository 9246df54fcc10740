/*
 * Builds an action row for a lazy-list item from hasBanner, a title state and the view model. Two
 * view-model query references are cached in separate remember groups. passResultTo takes each of
 * them together with LocalNavigation's pushSearchPlusQuery, and both results go to showActionRow
 * along with the title. The index argument is unused; only changed drives skipping and tracing.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo
import kotlin.reflect.KFunction0

internal class StickyHeaderContent(
    private val hasBanner: Boolean,
    private val model: MainScreenViewModel,
    private val titleState: j2_2<String?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // This lambda tests changed against the 0x81 mask and 128, not the 0x11 mask and 16 used
        // by the three-argument item lambdas.
        if ((changed and 0x81) == 128 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1706294977,
                changed,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:294)",
            )
        }
        val title = readTitleState(titleState)
        composer.T(2100568988)
        val modelChanged = composer.k(model)
        // Remembered values are matched by call position, so these two cache blocks must keep
        // their order and stay unconditional, or each would receive the other's reference.
        var selectQuery = composer.rememberedValue()
        if (modelChanged || selectQuery == Composer.Empty) {
            selectQuery = StickySelectQueryRef(model)
            composer.updateRememberedValue(selectQuery)
        }
        composer.J()
        // LocalNavigation is consumed at each passResultTo call, once per callback.
        val onSelectQuery =
            passResultTo(
                selectQuery as KFunction0<String>,
                composer.consume(LocalNavigation).pushSearchPlusQuery,
            )
        composer.T(2100572996)
        val modelChangedForClear = composer.k(model)
        var clearAndSelectQuery = composer.rememberedValue()
        // Rebuilt when k(model) returns true or the slot is still Composer.Empty.
        if (modelChangedForClear || clearAndSelectQuery == Composer.Empty) {
            clearAndSelectQuery = StickyClearAndSelectQueryRef(model)
            composer.updateRememberedValue(clearAndSelectQuery)
        }
        composer.J()
        showActionRow(
            hasBanner,
            title,
            onSelectQuery,
            passResultTo(
                clearAndSelectQuery as KFunction0<String>,
                composer.consume(LocalNavigation).pushSearchPlusQuery,
            ),
            composer,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
