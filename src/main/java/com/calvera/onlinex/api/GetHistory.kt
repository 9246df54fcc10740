package com.calvera.onlinex.api

import app.history.HistoryCombineEntity
import app.history.HistoryDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class GetHistory internal constructor(private val historyDao: HistoryDao) {

    // lookup key of a document by its base and number
    private fun keyOf(base: String, docNum: String): String = base + "-" + docNum

    /**
     * Recomputed whenever either the views or the documents flow emits, and run on Dispatchers.IO because
     * of flowOn.
     */
    operator fun invoke(): Flow<List<HistoryCombineEntity>> = historyDao.observeViews().combine(historyDao.observeDocuments()) { views, docs ->
        val docsByKey = docs.associateBy { keyOf(it.base, it.docNum) }
        // Views whose document is not stored are dropped; each remaining view is paired with its
        // document's actualDocNum.
        val fromViews = views.mapNotNull {
            docsByKey[keyOf(it.basePointer, it.docNumPointer)]?.let { doc -> Pair(it.copy(), doc.actualDocNum) }
        }
        // This changes numOfViews on copies of the views, after every sum is taken, so the views
        // that the flow hands out again on the next emission keep their own counts.
        fromViews.map { p ->  //adding views of the same document from other entries
            fromViews.fold(0) { acc,e -> acc +
                    if (p.first.id != e.first.id && p.second == e.second && p.first.basePointer == e.first.basePointer) e.first.numOfViews else 0
            }
        }.forEachIndexed { i, added -> fromViews[i].first.numOfViews += added }

        //keeping one view per date key, base and document
        val set = mutableSetOf<Pair<Pair<String?, String>, String>>()
        // set.add is false for a repeat, so only the first view per date key, base and actual
        // document survives, in views order, capped at 75.
        val filtered = fromViews.filter{
            set.add(Pair(Pair(it.first.date.key(), it.first.basePointer), it.second))
        }.take(75)

        filtered.mapNotNull {
            HistoryCombineEntity(docsByKey[keyOf(it.first.basePointer, it.first.docNumPointer)] ?: return@mapNotNull null, it.first)
        }

    }.flowOn(Dispatchers.IO)
}
