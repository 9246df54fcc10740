/*
 * Builds the list of monitored entries shown for one document and keeps it updated as the stored
 * bookmarks change. listItemsFlow observes the children page for a base and document number and
 * passes it to flowSyncData with the control timestamp flow. Each emitted list is mapped through
 * toControlListItems on Dispatchers.Default. That mapping finds the document entry, sorts entries
 * by type, gets each entry's action and sets its change flag, and builds titles from a document
 * name parsed once per list.
 */
package com.calvera.onlinex.usecase

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

import app.search.ControlListItem
import app.search.DocName
import app.search.Preview
import app.search.SyncState

import com.calvera.app.daos.DocItemDao
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.toChangeAnnotation
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UseCaseFlowControlListItemsForDoc(
    private val bookmarksDao: BookmarksDao,
    private val docNameParser: ResponseParser,
) {
    /**
     * docNum is converted with toInt, so a non-numeric value throws NumberFormatException as soon
     * as this is called, before any flow is collected.
     */
    fun listItemsFlow(
        getAction: suspend (String) -> Action,
        base: String,
        docNum: String,
        apiSyncFavorites: ApiSyncFavorites,
    ): Flow<SyncState> =
        bookmarksDao.observeChildrenPage(base, docNum.toInt()).flowSyncData(
            apiSyncFavorites.controlActualDateTimeFlow,
        ) { list -> toControlListItems(list, getAction) }
            .flowOn(Dispatchers.Default)

    private suspend fun toControlListItems(
        list: List<MonitoredItemDb>,
        getAction: suspend (String) -> Action,
    ): List<ControlListItem> {
        // Without a DOCUMENT entry there is no name or edition to build from, so the whole list is
        // dropped, fragments included.
        val doc = list.firstOrNull { it.type == MonitoredItemDb.Type.DOCUMENT } ?: return emptyList()
        // Lazy so the title is parsed at most once per list, and not at all when the document
        // entry is the only one and gets skipped.
        val docName by lazy { parseDocNameOf(doc) }
        // The edition must equal an enum constant name exactly; an unknown or null edition falls
        // back to DocStatus.DEFAULT, and every item shares this status.
        val docType = DocItemDao.DocTypeInList.entries.firstOrNull { it.name == doc.edition }
        val ordinaryDocStatus = docType?.toDocStatus() ?: DocStatus.DEFAULT

        // Enum compareTo orders by the declaration order of Type, and sortedWith is stable, so
        // entries of the same type keep the order the DAO gave.
        return list.sortedWith(TypeOrderComparator()).mapNotNull {
            // The document entry itself is listed only when the whole document is monitored
            if (it == doc && doc.whole != true)
                null
            else ControlListItem(
                monitoredItemDb = it,
                action = applyStatusFlag(getAction(it.url), it.id, it.hasChanges),
                name = buildFaveTitle(it, docName),
                docStatus = ordinaryDocStatus,
                changeAnnotation = it.annotation?.toChangeAnnotation(),
            )
        }
    }

    private fun parseDocNameOf(doc: MonitoredItemDb): DocName = docNameParser.parse(doc.title)

    /**
     * Only ActionData carries a change state; a changed one keeps the item id, and every other
     * action passes through unchanged.
     */
    private fun applyStatusFlag(action: Action, id: String, hasChanges: Boolean): Action =
        when (action) {
            is Action.ActionData ->
                action.copy(changeState = if (hasChanges) Action.ActionData.ChangeState.Changed(id) else Action.ActionData.ChangeState.NoChanges)
            else -> action
        }

    private fun buildFaveTitle(fave: MonitoredItemDb, docName: DocName) = fave.let {
        it.type.buildAnnotatedTitle(
            title = it.title,
            docName = docName,
            fragmentTagLabel = it.label.toString(),
            unseen = it.unseen,
        )
    }

    private fun MonitoredItemDb.Type.buildAnnotatedTitle(
        title: String,
        docName: DocName,
        fragmentTagLabel: String,
        unseen: Boolean,
    ): DocName {
        // Unseen items get their document name emphasized
        val name = buildAnnotatedString {
            // A null fontWeight leaves the weight unset, so seen items get the inherited weight
            // rather than an explicit normal one.
            withStyle(
                style = SpanStyle(
                    fontWeight = if (unseen)
                        FontWeight.Bold
                    else
                        null,
                )) {
                append(docName.name)
            }
        }
        // The when has no else, so adding a Type constant needs a branch here; a document shows no
        // quotes, while a fragment shows one preview pairing its label with its own title.
        return when (this) {
            MonitoredItemDb.Type.DOCUMENT ->
                docName.copy(
                    name = name,
                    quotes = emptyList(),
                )
            MonitoredItemDb.Type.FRAGMENT ->
                docName.copy(
                    name = name,
                    quotes = listOf(Preview.NormalPreview(fragmentTagLabel, buildAnnotatedString { append(title) })),
                )
        }
    }

    private class TypeOrderComparator : Comparator<MonitoredItemDb> {
        override fun compare(o1: MonitoredItemDb, o2: MonitoredItemDb) =
            o1.type.compareTo(o2.type)
    }
}
