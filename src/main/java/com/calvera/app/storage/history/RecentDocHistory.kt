/*
 * Keeps a recent-document history in a database created from the DocumentLoader context, with
 * document rows and view rows stored apart and joined in memory on base and document number.
 * getViews pairs each view with its document's actual number and adds to each view the counts of
 * other views of the same actual document and base. It then keeps one view per day, base and
 * actual number, caps the list at 75 and maps the rest to RecentDocDao. insertViews clears every
 * table before saving, so it replaces the stored history rather than appending to it.
 */
package com.calvera.app.storage.history

import com.calvera.app.daos.RecentDocDao
import com.calvera.app.retrofit.loader.DocumentLoader
import app.history.DailySelector
import app.history.HistoryCombineEntity
import app.history.HistoryDao
import app.history.HistoryMapper
import app.history.HistoryView

object RecentDocHistory : HistoryDatabase2() {
    data class HistoryViewActualized(
        val view: HistoryView,
        val actualDocNum: String
    )
    private val database: HistoryDatabase =
        HistoryDatabase.createDatabase(DocumentLoader.getInstance().context)

    /**
     * Writes the document row, then its view row; with isFirstView the view count is forced to 1,
     * and insertViews passes false so stored counts stay as given.
     */
    private fun saveDoc(dao: RecentDocDao, isFirstView: Boolean) {
            val combineEntity = HistoryMapper.toHistoryCombineEntity(dao)
            with(database.historyDao) {
                insertDocumentBlocking(combineEntity.doc)
                if (isFirstView) {
                    combineEntity.view.numOfViews = 1
                }
                insertViewBlocking(combineEntity.view)
            }
    }

    /**
     * Both sides of the join must build the key the same way, e.g. base "A" and docNum "12" give
     * "A-12".
     */
    private fun joinKey(base: String, docNum: String): String {
        return "$base-$docNum"
    }

    override fun clearAll() {
        with(database) {
            clearAllTables()
            // VACUUM gives the space freed by clearAllTables back to the file system.
            openHelper.writableDatabase.execSQL("VACUUM")
        }
    }

    override fun getHistoryDao(): HistoryDao {
        return database.historyDao
    }

    override fun getViews(): ArrayList<RecentDocDao> {
        with(database) {
            //sqlite does not support full join
            val views = historyDao.getViews()
            val docs = historyDao.getDocuments()
            // If two documents share a key, associateBy keeps the last one.
            val docMap = docs.associateBy { doc -> joinKey(doc.base, doc.docNum) }

            // Views whose document row is missing are dropped here.
            val actualizedViews = views.mapNotNull { view ->
                docMap[joinKey(view.basePointer, view.docNumPointer)]?.let {
                    HistoryViewActualized(view, it.actualDocNum)
                }
            }

            //calculate number of views for dedup action
            actualizedViews.map { outerView ->
                actualizedViews.sumBy { innerView ->
                    return@sumBy if (outerView.view.id != innerView.view.id
                            && outerView.actualDocNum == innerView.actualDocNum
                            && outerView.view.basePointer == innerView.view.basePointer
                    ) {
                        // All sums are taken before any count is changed, so each view gets its
                        // own count plus the original counts of its matches; e.g. counts 2, 3 and
                        // 1 all become 6.
                        innerView.view.numOfViews
                    } else {
                        0
                    }
                }
            }.forEachIndexed { i, added ->
                actualizedViews[i].view.numOfViews += added
            }

            //dedup
            return actualizedViews.let { views ->
                val dedup = HashSet<DailySelector>()
                views.filter {
                    val daySelector = DailySelector(
                        it.view.date.toLocalDate(),
                        it.view.basePointer,
                        it.actualDocNum
                    )
                    // HashSet.add returns false for a selector already seen, so only the first
                    // view in DAO order per day, base and actual number survives, carrying the
                    // merged count.
                    return@filter dedup.add(daySelector)
                }
            }.take(75).mapNotNull {
                // The limit of 75 is applied after dedup.
                docMap[joinKey(it.view.basePointer, it.view.docNumPointer)]?.let { doc ->
                    HistoryCombineEntity(
                        doc = doc,
                        view = it.view
                    )
                }
            }.mapTo(ArrayList()) {
                HistoryMapper.toRecentDocDao(it)
            }
        }
    }

    /**
     * Always returns true.
     */
    override fun insertViews(views: ArrayList<RecentDocDao>): Boolean {
        //TODO can performance be improved using transactions?
        database.clearAllTables()
        for (view in views) {
            saveDoc(view, false)
        }
        return true
    }
}
