/*
 * Keeps a StateFlow of the info items named by the main code summaries. Every group of the info
 * list is flattened, and items are picked by rubr in code order; the result is recomputed when
 * either input changes.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.model.InfoListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.search.CodeSummaries
import app.search.InfoList
import app.search.InfoListGroup

class UseCaseFlowMainInfoListItems(
    private val coroutineScope: CoroutineScope,
) {

    private fun pickInfoItems(
        infoList: InfoList,
        codeSummaries: CodeSummaries,
    ): List<InfoListItem> {
        // Groups are flattened in order, so when two groups hold an item with the same rubr, the
        // item from the earlier group is picked. Codes without a match are skipped, and each code
        // searches the whole flattened list.
        return buildList {
            infoList.groups.forEach { infoListGroup: InfoListGroup ->
                addAll(infoListGroup.items)
            }
        }.let { items ->
            codeSummaries.items.mapNotNull { code: String? ->
                items.find { infoListItem ->
                    infoListItem.rubr == code
                }
            }
        }
    }

    operator fun invoke(
        stateFlowInfoList: StateFlow<InfoList>,
        stateFlowRubrMain: StateFlow<CodeSummaries>,
    ): StateFlow<List<InfoListItem>> {
        return stateFlowInfoList.combine(stateFlowRubrMain) { infoList, codeSummaries ->
            pickInfoItems(infoList, codeSummaries)
        }.stateIn(
            coroutineScope,
            WhileSubscribed(),
            pickInfoItems(stateFlowInfoList.value, stateFlowRubrMain.value),
        )
    }
}
