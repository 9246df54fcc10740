/*
 * Starts monitoring of a document, or of one fragment of its contents tree, and records the
 * outcome in the local bookmarks store. invoke checks the base and document flags and picks a
 * fragment from the reader's paragraph positions through the recursive tree searches. It then
 * reads the items already stored for the document and either returns a prompt or error result or
 * runs addDocument, addFragment or its own replace path. Each add path calls the api, or
 * fabricates a success when dryRun is set, and writes items through bookmarksDao only when not
 * dry. Failures go through failureOf, which queues a sync on HTTP errors.
 */
package com.calvera.onlinex.usecase

import app.html.rewriteUrl
import app.search.ContentsNode
import app.search.ContentsTree
import app.search.ControlResult
import app.search.ControlResult.ErrorReason
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.online.retrofit.model.MonitoredAdded
import com.calvera.onlinex.api.ApiControl
import com.calvera.onlinex.model.DocViewInfoForControl
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.service.SyncFavoritesService
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Besides the DAO and the sync service it keeps no state, so each invoke works only from its
 * arguments and the items currently stored.
 */
internal class UseCaseControlStart(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService
) {
    /**
     * Returns, in preorder, every node whose label equals the label of some item. Items with a
     * null label are dropped, so a node with a null label never matches. Used to turn stored
     * fragment items back into tree nodes for a replace prompt.
     */
    private suspend fun findContentsNodes(node: ContentsNode, items: List<MonitoredItemDb>): List<ContentsNode> {
        return withContext(Dispatchers.Default) {
            val itemLabels = items.mapNotNull { it.label }
            val childNodes = node.items.flatMap { findContentsNodes(it, items) }
            (if (node.label in itemLabels) listOf(node) else emptyList<ContentsNode>()) + childNodes
        }
    }

    /**
     * Returns, in preorder, every node open for control whose paragraph is in parNums. Example:
     * parNums [4, 9] over a root at 1 with an enabled child at 4 and a disabled child at 9 yields
     * only the node at 4.
     */
    private suspend fun findContentsNodes(parNums: List<Int>, node: ContentsNode): List<ContentsNode> {
        return withContext(Dispatchers.Default) {
            val childNodes =
                    node.items.flatMap {
                        findContentsNodes(
                                parNums,
                                it
                        )
                    }
            (if (node.enabledControl && node.paragraph in
                    parNums) listOf(node) else emptyList<ContentsNode>()) + childNodes
        }
    }

    /**
     * Picks the fragment to offer. Among controllable nodes lying exactly at a position it takes
     * the one with the lowest paragraph; failing that, the nearest controllable node before the
     * earliest position. Returns null with no positions, no roots, or no match.
     */
    private suspend fun findFragmentForControl(positionList: List<Position.Paragraph>, contentsTree: ContentsTree): ContentsNode? {
        return withContext(Dispatchers.Default) {
            val parNumList = positionList.map { it.parNum }
            return@withContext if (parNumList.isEmpty() || contentsTree.rootNodes.isEmpty())
                null
            else {
                // Example: positions 12 and 15 with controllable nodes at 15 and 20 yield only the
                // node at 15, which is chosen; on equal paragraphs minByOrNull keeps the first
                // found in preorder.
                val controlNodes = contentsTree.rootNodes.flatMap { findContentsNodes(parNumList, it) }
                controlNodes.minByOrNull { it.paragraph } ?: run {
                    // The bound is the smallest paragraph number among the positions. Example:
                    // positions 15 and 12 with no controllable node at either give bound 12, and
                    // controllable nodes at 3, 7 and 10 then yield the one at 10.
                    val minParNum = parNumList.minOf { it }
                    // Otherwise take the controllable node with the greatest paragraph number below minParNum
                    contentsTree.rootNodes.mapNotNull { findPreviousContentsNode(minParNum, it) }.maxByOrNull { it.paragraph }
                }
            }
        }
    }

    /**
     * Finds the greatest-paragraph controllable node strictly below minParNum. A node at or past
     * the bound cuts off its whole subtree unchecked. Children are listed before the node, so a
     * child wins a tie. Example: bound 12, enabled node at 5 with an enabled child at 8 and a
     * child at 13: the child at 13 gives null, and 8 beats 5.
     */
    private suspend fun findPreviousContentsNode(minParNum: Int, node: ContentsNode): ContentsNode? {
        return withContext(Dispatchers.Default) {
            if (node.paragraph >= minParNum)
                null
            else node.items.mapNotNull { findPreviousContentsNode(minParNum, it) }.plus(
                if (node.enabledControl) listOf(node) else emptyList()).maxByOrNull { it.paragraph }
        }
    }

    /**
     * Queues a control sync under a fixed tag; failureOf and the replace error path call it after
     * an HttpException.
     */
    private fun notifyListAdd() {
        syncFavoritesService.enqueueSyncControl("UseCaseControlListAdd")
    }

    /**
     * Wraps any failure, including one thrown by a DAO write, as Unknown; only an HttpException
     * also queues a sync.
     */
    private fun failureOf(e: Throwable): ControlResult {
        if (e is HttpException) notifyListAdd()
        return ControlResult.Error(ErrorReason.Unknown(e))
    }

    /**
     * Only called while the document is not monitored as a whole. A non-null fragmentItem means
     * this label is already stored, so no request is made. Otherwise it adds the fragment and on
     * success writes a document item and a fragment item.
     */
    private suspend fun addFragment(
            api: ApiControl,
            controlInfo: DocViewInfoForControl,
            fragmentNode: ContentsNode,
            fragmentItem: MonitoredItemDb?
    ): ControlResult {
        return if (fragmentItem != null)
            ControlResult.Error(ErrorReason.FragmentAlreadyAdded(fragmentNode))
        else {
            // In dryRun no request is made; the fabricated success still runs mapCatching and
            // fold, which skip the write.
            val result =
                    if (!controlInfo.dryRun)
                        api.add(
                                controlInfo.base,
                                controlInfo.docnumber,
                                fragmentNode.label
                        )
                    else
                        Result.success(
                                MonitoredAdded(
                                        api.formatDocId(controlInfo.base, controlInfo.docnumber, fragmentNode.label)
                                )
                        )

            // An api failure passes through unchanged and an exception thrown by the write becomes
            // a failure, so both reach failureOf.
            result.mapCatching { added ->
                if (!controlInfo.dryRun) {
                    // This parent item takes its id from api.formatDocId, not from the server
                    // reply, and has no parent; the value after edition is false here, whereas
                    // addDocument passes true there.
                    val docItem =
                            MonitoredItemDb(
                                    id = api.formatDocId(controlInfo.base, controlInfo.docnumber),
                                    parentId = null,
                                    type = MonitoredItemDb.Type.DOCUMENT,
                                    false,
                                    null,
                                    dateMonitorStart = LocalDate.now(),
                                    url =
                                            api.buildDocUrl(controlInfo.base, controlInfo.docnumber)
                                                    .rewriteUrl(),
                                    title = controlInfo.header,
                                    edition = controlInfo.dtil.name,
                                    false,
                                    status = "(Изменений не было)",
                                    false,
                                    null,
                                    base = controlInfo.base,
                                    docnumber = controlInfo.docnumber,
                                    label = null
                            )

                    // The fragment item uses the server's id, points at the document item through
                    // parentId, and takes its title and label from the chosen node.
                    val fragItem =
                            MonitoredItemDb(
                                    id = added.id,
                                    parentId = docItem.id,
                                    type = MonitoredItemDb.Type.FRAGMENT,
                                    false,
                                    null,
                                    dateMonitorStart = LocalDate.now(),
                                    url =
                                            api.buildDocUrl(
                                                            controlInfo.base,
                                                            controlInfo.docnumber, fragmentNode.label
                                                    )
                                                    .rewriteUrl(),
                                    title = fragmentNode.text,
                                    edition = null,
                                    null,
                                    status = "(Изменений не было)",
                                    false,
                                    null,
                                    base = controlInfo.base,
                                    docnumber = controlInfo.docnumber,
                                    label = fragmentNode.label
                            )

                    // Both items go into the insert list of one call, with nothing to delete.
                    bookmarksDao.deleteInsertMonitoredItems(toInsert = listOf(docItem, fragItem))
                }
            }.fold(
                    onSuccess = { ControlResult.FragmentSuccess(fragmentNode) },
                    onFailure = { failureOf(it) }
            )
        }
    }

    /**
     * Monitors the whole document: api.add without a label, then a single document item written
     * locally; success yields Idle rather than a fragment result.
     */
    private suspend fun addDocument(api: ApiControl, controlInfo: DocViewInfoForControl): ControlResult {
        val result =
            if (!controlInfo.dryRun)
                api.add(
                    controlInfo.base,
                    controlInfo.docnumber
                )
            else
                Result.success(MonitoredAdded(api.formatDocId(controlInfo.base, controlInfo.docnumber)))

        return result.mapCatching { added ->
            if (!controlInfo.dryRun) {
                // Unlike addFragment's document item, this one takes its id from the server reply.
                val item =
                    MonitoredItemDb(
                        id = added.id,
                        parentId = null,
                        type = MonitoredItemDb.Type.DOCUMENT,
                        false,
                        null,
                        dateMonitorStart = LocalDate.now(),
                        url = api.buildDocUrl(
                            controlInfo.base,
                            controlInfo.docnumber
                        )
                            .rewriteUrl(),
                        title = controlInfo.header,
                        edition = controlInfo.dtil.name,
                        true,
                        status = "(Изменений не было)",
                        false,
                        null,
                        base = controlInfo.base,
                        docnumber = controlInfo.docnumber,
                        label = null
                    )

                bookmarksDao.deleteInsertMonitoredItems(toInsert = listOf(item))
            }
        }.fold(
            onSuccess = { ControlResult.Idle },
            onFailure = { failureOf(it) }
        )
    }

    /**
     * Returns either a prompt the caller must answer (PromptControlType, PromptReplace), an error,
     * or an add result; forceReplace decides whether overlapping fragments are deleted or a
     * PromptReplace is returned.
     */
    suspend operator fun invoke(
        api: ApiControl,
        controlInfo: DocViewInfoForControl
    ): ControlResult {
        // The base check comes first: a disabled base yields Unspecified even when the document
        // flag is also off.
        if (!controlInfo.enabledForBase)
            return ControlResult.Error(ErrorReason.Unspecified)
        else if (!controlInfo.enabledForDocument)
            return ControlResult.Error(ErrorReason.Unavailable)
        else {
            // No fragment is sought when fragments are disabled or any position has paragraph 0;
            // positions [0, 5] give null, so the first branch below runs addDocument.
            val eligibleRootFragment =
                if (controlInfo
                        .enabledForFragments &&
                    !controlInfo
                        .positionList
                        .any { it.parNum == 0 }
                )
                    findFragmentForControl(
                        controlInfo.positionList,
                        controlInfo
                            .contentsTree
                    )
                else null

            // This reads the items stored for this document. Both the document item and the
            // fragment items are then searched in this list.
            val itemList = bookmarksDao.observeChildrenPage(
                controlInfo.base,
                controlInfo.docnumber
            )
                .first()
            val documentItem = itemList.firstOrNull { it.type == MonitoredItemDb.Type.DOCUMENT }
            // With no chosen node this compares labels with null, but fragmentItem is only read
            // where eligibleRootFragment is non-null.
            val fragmentItem = itemList.firstOrNull {
                it.type == MonitoredItemDb.Type.FRAGMENT &&
                    it.label == eligibleRootFragment?.label
            }
            // Always false inside the first branch below, which runs only when whole is not true.
            val isWholeDocument = documentItem?.whole == true

            return if (documentItem?.whole != true) {
                // Only PROMPT and FRAGMENT reach the when; controlType DOCUMENT or a missing
                // fragment goes to addDocument.
                if (eligibleRootFragment != null && controlInfo.controlType != DocViewInfoForControl.ControlType.DOCUMENT)
                    when (controlInfo.controlType) {
                        DocViewInfoForControl.ControlType.PROMPT -> ControlResult.PromptControlType(controlInfo, isWholeDocument, eligibleRootFragment)
                        DocViewInfoForControl.ControlType.FRAGMENT -> addFragment(api, controlInfo, eligibleRootFragment, fragmentItem)
                        else -> error("Unexpected controlType=${controlInfo.controlType}")
                    }
                else addDocument(api, controlInfo)
            } else if (eligibleRootFragment == null) {
                // The whole document is already monitored and there is no fragment to add.
                ControlResult.Error(ErrorReason.Cancelled)
            } else {
                // The fragment is already stored under the whole-document item, so it is reported,
                // not added again.
                if (fragmentItem != null)
                    ControlResult.Error(ErrorReason.FragmentAlreadyAdded(eligibleRootFragment))
                else {
                    when (controlInfo.controlType) {
                        DocViewInfoForControl.ControlType.PROMPT -> ControlResult.PromptControlType(controlInfo, true, eligibleRootFragment)
                        DocViewInfoForControl.ControlType.FRAGMENT -> {
                            // Stored fragments are split by relation to the new node: inner ones
                            // have a label in its allLabels, outer ones in its ancestorLabels; any
                            // other fragment is left alone.
                            val fragmentItems = itemList.filter { it.type == MonitoredItemDb.Type.FRAGMENT }
                            val innerFragmentItems = fragmentItems.filter { item ->
                                item.label in eligibleRootFragment.allLabels
                            }
                            val outerFragmentItems = fragmentItems.filter {
                                it.label in eligibleRootFragment.ancestorLabels
                            }

                            // Fragments overlapping the new one are removed only after the user confirmed it
                            val removeResults =
                                if (controlInfo.forceReplace)
                                    (innerFragmentItems + outerFragmentItems).map { item ->
                                        (if (!controlInfo.dryRun) api.delete(item.id) else Result.success(Unit))
                                            .map { item }
                                    }
                                else if (innerFragmentItems.isNotEmpty())
                                    // Without forceReplace, return leaves invoke at once; inner
                                    // overlaps are prompted first, and outer ones only when no
                                    // inner ones exist.
                                    return ControlResult.PromptReplace(
                                        controlInfo,
                                        eligibleRootFragment,
                                        controlInfo.contentsTree.rootNodes.flatMap {
                                            findContentsNodes(it, innerFragmentItems)
                                        }
                                    )
                                else if (outerFragmentItems.isNotEmpty())
                                    return ControlResult.PromptReplace(
                                        controlInfo,
                                        eligibleRootFragment,
                                        controlInfo.contentsTree.rootNodes.flatMap {
                                            findContentsNodes(it, outerFragmentItems)
                                        }
                                    )
                                else emptyList()

                            // Each successful delete was mapped to its item, so removedItems holds
                            // exactly the fragments the server deleted; with forceReplace and no
                            // overlaps both lists are empty.
                            val removedItems = removeResults.mapNotNull { it.getOrNull() }
                            val removeErrors = removeResults.mapNotNull { it.exceptionOrNull() }

                            // The new fragment is added only when every delete succeeded.
                            if (removeErrors.isEmpty()) {
                                val result =
                                    if (!controlInfo.dryRun)
                                        api.add(controlInfo.base, controlInfo.docnumber, eligibleRootFragment.label)
                                    else
                                        Result.success(
                                            MonitoredAdded(
                                                api.formatDocId(
                                                    controlInfo.base,
                                                    controlInfo.docnumber,
                                                    eligibleRootFragment.label
                                                )
                                            )
                                        )

                                result.mapCatching { added ->
                                    if (!controlInfo.dryRun) {
                                        // documentItem cannot be null here, since this branch
                                        // needs whole to be true; its id, base and docnumber are
                                        // reused.
                                        val fragItem =
                                            MonitoredItemDb(
                                                id = added.id,
                                                parentId = documentItem.id,
                                                type = MonitoredItemDb.Type.FRAGMENT,
                                                false,
                                                null,
                                                dateMonitorStart = LocalDate.now(),
                                                url = api.buildDocUrl(
                                                    documentItem.base,
                                                    documentItem.docnumber,
                                                    eligibleRootFragment.label
                                                )
                                                    .rewriteUrl(),
                                                title = eligibleRootFragment.text,
                                                edition = null,
                                                null,
                                                status = "(Изменений не было)",
                                                false,
                                                null,
                                                base = documentItem.base,
                                                docnumber = documentItem.docnumber,
                                                label = eligibleRootFragment.label
                                            )

                                        // The deleted fragments and the new one go into the delete
                                        // and insert lists of a single call.
                                        bookmarksDao.deleteInsertMonitoredItems(removedItems, listOf(fragItem))
                                    }
                                }.fold(
                                    onSuccess = { ControlResult.FragmentSuccess(eligibleRootFragment) },
                                    onFailure = { failureOf(it) }
                                )
                            } else {
                                // Keep the local list in sync with the fragments that were removed anyway
                                val deleteResult = runCatching {
                                    // Fragments the server did delete are still removed locally; a
                                    // failure of this write is captured, not thrown.
                                    if (!controlInfo.dryRun)
                                        bookmarksDao.deleteInsertMonitoredItems(removedItems)
                                }
                                // One sync is queued if any delete failed with an HttpException.
                                if (removeErrors.any { it is HttpException }) notifyListAdd()
                                // removeErrors is non-empty in this branch, so first() returns the
                                // first api error; the remaining api errors are attached to it as
                                // suppressed.
                                val error = (removeErrors + listOfNotNull(deleteResult.exceptionOrNull())).first()
                                removeErrors.drop(1).forEach { error.addSuppressed(it) }
                                ControlResult.Error(ErrorReason.Unknown(error))
                            }
                        }
                        // Whole-document control of a document already monitored as a whole is
                        // cancelled.
                        DocViewInfoForControl.ControlType.DOCUMENT -> ControlResult.Error(ErrorReason.Cancelled)
                    }
                }
            }
        }
    }
}
