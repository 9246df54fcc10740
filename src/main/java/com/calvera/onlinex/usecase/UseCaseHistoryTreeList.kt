/*
 * Turns each list of history entries emitted by getHistory into a collection of groups keyed by
 * view date. historyTreeFlow puts every entity into a map keyed by the date of its view. It turns
 * each entity into a HistoryListItem through toRecentListItem, which uses the shared parser and
 * listcuts. Each map entry is then wrapped as a HistoryListGroup. Every new emission is regrouped
 * from scratch on Dispatchers.Default.
 */
package com.calvera.onlinex.usecase

import app.history.HistoryCombineEntity
import app.search.HistoryListGroup
import app.search.HistoryListItem
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.GetHistory
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transform

class UseCaseHistoryTreeList(
    private val getHistory: GetHistory,
    private val docNameParser: ResponseParser
) {

    // Groups history entries by the date they were viewed
    fun historyTreeFlow(
        apiListcuts: ApiListcuts
    ): Flow<Collection<HistoryListGroup>> = getHistory()
        .transform { historyList ->
            val historyMap = mutableMapOf<LocalDate, MutableList<HistoryListItem>>()
            for (entity in historyList) {
                // The view date is reduced to a LocalDate, so views on the same day share one
                // group key.
                val date = entity.view.date.toLocalDate()
                val items = historyMap.getOrPut(date) { mutableListOf() }
                items.add(entity.toRecentListItem(date, docNameParser, apiListcuts))
            }
            // mutableMapOf keeps insertion order, so groups follow the first appearance of each
            // date, and an empty history list emits an empty collection.
            emit(historyMap.entries.let { entries ->
                entries.map { entry -> entry.toHistoryGroupEntry() }
            })
        }.flowOn(Dispatchers.Default)

    private fun Map.Entry<LocalDate, List<HistoryListItem>>.toHistoryGroupEntry() =
        HistoryListGroup(
            key,
            value
        )

    /**
     * Reads base, docNum and updatableInfo from doc, while view comes from the combined entity.
     */
    private suspend fun HistoryCombineEntity.toRecentListItem(
        date: LocalDate,
        parser: ResponseParser,
        listcuts: ApiListcuts
    ) = doc.run {
        // The id joins the ISO date, base and docNum, so base "B" with docNum 5 gives
        // "yyyy-MM-dd_B_5"; repeat views of one document on the same day give equal ids.
        HistoryListItem(
            base = base,
            docNum = docNum,
            docStatus = updatableInfo.dtil.toDocStatus(),
            name = parser.parse(updatableInfo.header),
            editionInfo = updatableInfo.edition,
            listcuts = listcuts.getListCuts(false, base),
            action = Action.ActionData(
                base,
                docNum,
                Target.Blank,
                view.par.let {
                    // A stored paragraph becomes the open position; without one the position is
                    // Unknown.
                    if (it != null)
                        Position.Paragraph(it)
                    else
                        Position.Unknown
                }
            ),
            id = "${date.format(DateTimeFormatter.ISO_LOCAL_DATE)}_${base}_$docNum",
        )
    }
}
