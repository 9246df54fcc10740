/*
 * Loads list cut-off values through DocumentLoader, caches the DAO, and picks the entry for a
 * given kind to build a ListCuts of five Int thresholds, using Int.MAX_VALUE for anything missing.
 */
package com.calvera.onlinex.api

import app.search.ListCuts
import com.calvera.app.daos.ListCutsDao
import com.calvera.app.daos.ListCutsItemDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ApiListcuts(private val contentLoader: DocumentLoader) {

    private var cachedDao: ListCutsDao? = null

    class ListCutsCallback(
        private val cont: CancellableContinuation<ListCutsDao?>,
        private val listcuts: ApiListcuts
    ) : ResultSubscriber<Any>() {
        override fun onSuccess(o: Any) {
            handleDao(o as ListCutsDao)
        }

        protected fun handleDao(t: ListCutsDao) {
            // Caching before resuming means later getListCuts calls skip the loader.
            listcuts.cachedDao = t
            cont.resume(t)
        }

        override fun onError(throwable: Throwable) {
            // A failed load resumes with null and leaves the cache empty, so the next call
            // retries; this call then gets Int.MAX_VALUE for all five values.
            cont.resume(null)
        }
    }

    /**
     * For example, if kind is missing and there is no "UNKNOWN" entry, findItem returns null and
     * every field becomes Int.MAX_VALUE.
     */
    suspend fun getListCuts(bp: Boolean, kind: String) = (cachedDao ?: suspendCancellableCoroutine<ListCutsDao?> {
        contentLoader.loadCuts(ListCutsCallback(it, this))
    }).run { with(this?.findItem(kind)) {
        ListCuts(
            tl = getPrimaryRank(this, bp),
            tr = getSecondaryRank(this, bp),
            tt = getTertiaryRank(this, bp),
            cit = getFirstValue(this),
            snip = getFourthValue(this)
        )
    } }

    // falls back to the "UNKNOWN" entry when the kind is not listed
    private fun ListCutsDao.findItem(kind: String): ListCutsItemDao? =
        (listCuts[kind] ?: listCuts["UNKNOWN"]) as ListCutsItemDao?

    private fun getPrimaryRank(item: ListCutsItemDao?, bp: Boolean): Int =
        if (bp) item?.kpTT ?: Int.MAX_VALUE else item?.bpTT ?: Int.MAX_VALUE

    /**
     * As with the other rank getters, bp true reads the kp fields and bp false reads the bp
     * fields.
     */
    private fun getSecondaryRank(item: ListCutsItemDao?, bp: Boolean): Int =
        if (bp) item?.kpTR ?: Int.MAX_VALUE else item?.bpTR ?: Int.MAX_VALUE

    private fun getTertiaryRank(item: ListCutsItemDao?, bp: Boolean): Int =
        if (bp) item?.kpT ?: Int.MAX_VALUE else item?.bpT ?: Int.MAX_VALUE

    private fun getFirstValue(item: ListCutsItemDao?): Int = item?.cit ?: Int.MAX_VALUE

    private fun getFourthValue(item: ListCutsItemDao?): Int = item?.snip ?: Int.MAX_VALUE

}
