/*
 * Keeps a StateFlow of the codex items named by the main code summaries. It is recomputed whenever
 * either input changes and seeded with a value computed at once from both current values.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.model.CodexListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.search.CodeSummaries
import app.search.ItemList

class UseCaseFlowMainCodexListItems(
    private val coroutineScope: CoroutineScope,
) {

    private fun pickCodexItems(
        itemList: ItemList,
        codeSummaries: CodeSummaries,
    ): List<CodexListItem> {
        // The result follows the order of codeSummaries, not of itemList. A code with no matching
        // item is skipped, the first matching item wins, and a repeated code yields the same item
        // twice.
        return codeSummaries.items.mapNotNull { code: String? ->
            itemList.items.find { codexListItem ->
                codexListItem.rubr == code
            }
        }
    }

    operator fun invoke(
        stateFlowCodexList: StateFlow<ItemList>,
        stateFlowRubrMain: StateFlow<CodeSummaries>,
    ): StateFlow<List<CodexListItem>> {
        return stateFlowCodexList.combine(stateFlowRubrMain) { itemList, codeSummaries ->
            pickCodexItems(
                itemList = itemList,
                codeSummaries = codeSummaries,
            )
        }.stateIn(
            coroutineScope,
            WhileSubscribed(),
            pickCodexItems(
                itemList = stateFlowCodexList.value,
                codeSummaries = stateFlowRubrMain.value,
            ),
        )
    }
}
