/*
 * Builds the control list of monitored documents and their fragments and streams it as sync state.
 * Stored monitored items observed through the bookmarks DAO are combined by flowSyncData with the
 * control actual-date flow, and each emitted list is mapped by toControlList. That mapping nests
 * fragments under their parent documents, resolves an action for each item's url through the
 * caller's getAction, requests list cuts for each item's base, and sorts the result. Items that
 * are neither documents nor fragments of a listed document are left out.
 */
package com.calvera.onlinex.usecase

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.calvera.app.daos.DocItemDao
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.ControlListItemComparator
import com.calvera.onlinex.internal.toChangeAnnotation
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import app.search.ControlList
import app.search.ControlListItem
import app.search.Preview
import app.search.SyncState
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * The parser and DAO are held for the use case's lifetime and reused for every emission of the
 * flow.
 */
class UseCaseFlowControlList(
    private val bookmarksDao: BookmarksDao,
    private val docNameParser: ResponseParser
) {

    /**
     * Once the control list sync is actual, each list of monitored items is rebuilt into a
     * complete ControlList. The mapping runs upstream of flowOn, so it runs on Dispatchers.Default.
     */
    operator fun invoke(
        getAction: suspend (String) -> Action,
        apiListcuts: ApiListcuts,
        apiSyncFavorites: ApiSyncFavorites
    ): Flow<SyncState> =
        bookmarksDao.observeMonitoredItems()
            .flowSyncData(
                apiSyncFavorites.controlActualDateTimeFlow
            ) { list ->
                toControlList(list, getAction, apiListcuts)
            }
            .flowOn(Dispatchers.Default)

    /**
     * Suspends because getAction does; its actions are awaited one after another, once per
     * fragment and once per whole-document entry.
     */
    private suspend fun toControlList(
        list: List<MonitoredItemDb>,
        getAction: suspend (String) -> Action,
        apiListcuts: ApiListcuts
    ): ControlList {

        // Each document yields an optional entry for itself followed by its fragments. The full
        // list is scanned again for every document, so 3 documents among 20 items cost 60 parent
        // checks. A fragment whose parentId matches no document never appears.
        val controlListItems = list
            .filter { it.type == MonitoredItemDb.Type.DOCUMENT }
            .flatMap { docItem ->

                val docName = docNameParser.parse(docItem.title)

                // The edition must equal an enum entry name exactly; a null or unknown edition
                // finds nothing and falls back to DocStatus.DEFAULT.
                val docType = DocItemDao.DocTypeInList.entries.firstOrNull { it.name == docItem.edition }
                val docStatus = docType?.toDocStatus() ?: DocStatus.DEFAULT

                // Fragments take the docStatus of their parent document rather than a status of
                // their own.
                val docItems = list
                    .filter { it.type == MonitoredItemDb.Type.FRAGMENT && it.parentId == docItem.id }
                    .map { fragmentItem ->
                        val fragmentName = docName.copy(
                            name = buildAnnotatedString {
                                // Unseen items are set in bold. A null weight
                                // leaves the default.
                                withStyle(
                                    SpanStyle(
                                        fontWeight = if (fragmentItem.unseen) FontWeight.Bold else null
                                    )
                                ) {
                                    // A fragment is shown under its parent document's name; its
                                    // own title and label go into the single quote preview
                                    // instead.
                                    append(docName.name)
                                }
                            },
                            quotes = listOf(
                                Preview.NormalPreview(
                                    dst = fragmentItem.label.toString(),
                                    text = buildAnnotatedString {
                                        append(fragmentItem.title)
                                    }
                                )
                            )
                        )
                        // A missing annotation leaves changeAnnotation null.
                        val annotation = fragmentItem.annotation?.toChangeAnnotation()

                        // The change state is set from this fragment's id and hasChanges, so two
                        // fragments with the same url can still differ.
                        val related = applyActionState(
                            getAction(fragmentItem.url),
                            fragmentItem.id,
                            fragmentItem.hasChanges
                        )

                        // Cuts are requested with the same false flag that the whole-document
                        // entry uses.
                        val listCuts = apiListcuts.getListCuts(
                            false, fragmentItem.base
                        )

                        ControlListItem(
                            monitoredItemDb = fragmentItem,
                            action = related,
                            name = fragmentName,
                            docStatus = docStatus,
                            changeAnnotation = annotation,
                            listcuts = listCuts
                        )
                    }


                // whole is compared with true, so a null value behaves like false and the document
                // contributes only its fragments.
                val onlyWholeDoc = if (docItem.whole == true) {
                    // Inside this initializer docItem still names the monitored document from the
                    // lambda; only after this line does the name refer to the new ControlListItem.
                    val docItem = ControlListItem(
                        monitoredItemDb = docItem,
                        name = docName.copy(
                            name = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        fontWeight = if (docItem.unseen) FontWeight.Bold else null
                                    )
                                ) {
                                    append(docName.name)
                                }
                            }
                        ),
                        changeAnnotation = docItem.annotation?.toChangeAnnotation(),
                        action = applyActionState(
                            getAction(docItem.url),
                            docItem.id,
                            docItem.hasChanges
                        ),
                        docStatus = docStatus,
                        listcuts = apiListcuts.getListCuts(false, docItem.base)
                    )

                    listOf(docItem)
                } else {
                    emptyList()
                }

                // Before sorting, the document entry comes first, followed by its fragments in
                // stored order.
                onlyWholeDoc + docItems
            }

        // sortedWith is stable, so items the comparator ranks as equal keep the
        // document-then-fragments order built above.
        val sortedControlListItems =
            controlListItems.sortedWith(ControlListItemComparator(ControlListItemComparator.SortOrder.DESCENDING))

        // An empty or fragment-only input with no documents yields a ControlList with no items.
        return ControlList(items = sortedControlListItems)
    }

    // Sets the change state of a data action from the monitored item
    private fun applyActionState(action: Action, id: String, hasChanges: Boolean): Action =
        when (action) {
            is Action.ActionData -> action.copy(
                changeState = if (hasChanges) Action.ActionData.ChangeState.Changed(id)
                else Action.ActionData.ChangeState.NoChanges
            )
            else -> action
        }
}
