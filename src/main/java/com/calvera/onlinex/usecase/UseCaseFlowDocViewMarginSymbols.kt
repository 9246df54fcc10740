/*
 * Builds a live list of margin symbols for one document from three bookmark DAO sources: stars
 * taken from a stored item's bookmarks, star comments from bookmark-type child items, and bolts
 * from labelled fragment items. invoke combines the latest list from each source. It drops bolts
 * hidden by a text-less comment at offset 0 on the same label, then looks up a paragraph for each
 * label and attaches it. The work runs on Dispatchers.Default, and equal consecutive results are
 * not re-emitted.
 */
package com.calvera.onlinex.usecase

import app.search.SyncState
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.api.ApiLabelMap
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData
import com.calvera.onlinex.model.DocViewMarginSymbol
import com.calvera.onlinex.model.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UseCaseFlowDocViewMarginSymbols(
    private val bookmarksDao: BookmarksDao,
) {
    private fun flowBolts(
        apiSyncFavorites: ApiSyncFavorites,
        base: String,
        docNum: String
    ): Flow<List<DocViewMarginSymbol.Bolt>> {
        // docNum must parse as an Int here, or toInt throws NumberFormatException. Idle emits an
        // empty list, and Synchronized data is cast to MonitoredItemDb rows.
        return bookmarksDao.observeChildrenPage(base, docNum.toInt()).flowSyncData(
            apiSyncFavorites.controlActualDateTimeFlow,
        ) { it }
            .map { rr1 ->
                when (rr1) {
                    is SyncState.Idle -> emptyList<DocViewMarginSymbol.Bolt>()
                    is SyncState.Synchronized -> (rr1.data as List<MonitoredItemDb>)
                        .filter { it.type == MonitoredItemDb.Type.FRAGMENT }
                        .mapNotNull {
                            // Fragments without a label yield no bolt.
                            it.label?.let { l ->
                                DocViewMarginSymbol.Bolt(
                                    label = Position.Label(l),
                                    unseen = it.unseen,
                                )
                            }
                        }
                }
            }
    }

    /**
     * A missing offset becomes 0, which is the value the bolt filter in invoke checks for.
     */
    private fun flowStarComments(
        base: String,
        docNum: String
    ) = bookmarksDao.observeChildItems(base, docNum.toInt())
        .map { items ->
            items
                .filter { it.type == BookmarkSyncedItemDb.Type.BOOKMARK }
                .map { i ->
                    DocViewMarginSymbol.StarComment(
                        label = Position.Label(i.label.toString()),
                        offset = i.offset ?: 0,
                        text = i.comment
                    )
                }
        }

    private fun flowStars(base: String, docNum: String) =
        bookmarksDao.observeItemByKey(base, docNum)
            .map {
                // Flattens the bookmarks of every matching item into one list, skipping bookmarks
                // whose dst is null; dst becomes the star's label.
                it.flatMap {
                    it.bookmarks.mapNotNull { a ->
                        a.dst?.let {
                            DocViewMarginSymbol.Star(
                                label = Position.Label(it),
                                offset = a.offset
                            )
                        }
                    }
                }
            }

    /**
     * combine emits only after all three flows have emitted once, then again on any later
     * emission.
     */
    operator fun invoke(
        apiLabelMap: ApiLabelMap,
        apiSyncFavorites: ApiSyncFavorites,
        base: String, docNum: String,
    ) = combine(
        flowStars(base, docNum),
        flowStarComments(base, docNum),
        flowBolts(apiSyncFavorites, base, docNum),
    ) { r1, r2, r3 ->
        val i1: List<DocViewMarginSymbol> = r1 + r2
        // a bolt is dropped when an empty comment sits at the very start of its label
        val i2: List<DocViewMarginSymbol> = r3.filter { a ->
            r2.none { b ->
                b.text == null && a.label == b.label && b.offset == 0
            }
        }
        // Order of the result is stars, then comments, then the surviving bolts.
        val i3: List<DocViewMarginSymbol> = i1 + i2
        // Deduplicated so each label is requested only once.
        val labels = i3.map { it.label }.distinct()
        val labelMap = apiLabelMap.get(base, docNum, labels)
        // Symbols whose label has no paragraph in the map pass through unchanged.
        i3.map { s ->
            val par = labelMap[s.label] ?: return@map s
            when (s) {
                is DocViewMarginSymbol.Bolt -> s.copy(offlineParagraph = par)
                is DocViewMarginSymbol.Star -> s.copy(offlineParagraph = par.offsetBy(s.offset))
                is DocViewMarginSymbol.StarComment -> s.copy(offlineParagraph = par.offsetBy(s.offset))
            }
        }
    }.flowOn(Dispatchers.Default).distinctUntilChanged()

    /**
     * Shifts the paragraph number; for example, paragraph 12 with offset 3 gives paragraph 15.
     */
    fun Position.Paragraph.offsetBy(offset: Int) =
        Position.Paragraph(this.parNum + offset)
}
