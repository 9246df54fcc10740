/*
 * Loads a tree list for one of three query kinds, picking a different loader call for each. Every
 * path ends in the same TreeListCallback, which resumes the coroutine with an Empty result, a tree
 * selection or a failure. A SearchCard query takes two steps. loadStatus first yields a CardDao
 * through TreeCardCallback, fillSearchCard applies the query to it, and then fetchCard sends it.
 * Ref queries go either to fetchDocument with their raw ref fields or to fetchCard with a rubric
 * card, depending on mode. FullSearchPlus goes to fetchByKey.
 */
package com.calvera.onlinex.api

import com.calvera.app.daos.CardDao
import com.calvera.app.daos.TreeListDao
import com.calvera.app.daos.searchcard.RubricField
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.model.TreeListQuery
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import app.search.TreeListResult
import kotlin.coroutines.resume

internal class ApiTreeList(
    private val contentLoader: DocumentLoader
) {
    suspend fun fetchTree(query: TreeListQuery) =
        suspendCancellableCoroutine<Result<TreeListResult>> { cont ->
            val listCallback = TreeListCallback(cont, query)
            when (query) {
                is TreeListQuery.SearchCard -> {
                    contentLoader.loadStatus(TreeCardCallback(cont, query, listCallback))
                }
                is TreeListQuery.Ref -> {
                    // Five modes share the fetchDocument path and pass every ref field plus the
                    // folder id. RubricQuery alone builds a card instead.
                    when(query.mode) {
                        TreeListQuery.Ref.Mode.BackRefs,
                        TreeListQuery.Ref.Mode.MultiRef,
                        TreeListQuery.Ref.Mode.Forecaster,
                        TreeListQuery.Ref.Mode.ChangeReview,
                        TreeListQuery.Ref.Mode.Folder -> {
                            contentLoader.fetchDocument(
                                query.refPage,
                                query.refType,
                                query.refBase,
                                query.refField,
                                query.refDst,
                                query.refSegm,
                                query.refDoc,
                                query.refIdx,
                                query.folderId,
                                query.mode.value,
                                listCallback
                            )
                        }
                        TreeListQuery.Ref.Mode.RubricQuery -> {
                            // The rubric field number is turned into a string, while the raw value
                            // is passed as is. refBase, refDoc and mode are then set on the card
                            // before it is sent.
                            val card = CardDao(RubricField(
                                query.rubrFieldNumber.toString(),
                                query.rubrFieldValueRaw
                            )).also {
                                it.refBase = query.refBase
                                it.refDoc = query.refDoc
                                it.mode = query.mode.value
                            }
                            contentLoader.fetchCard(card, listCallback)
                        }
                    }
                }
                is TreeListQuery.FullSearchPlus -> {
                    contentLoader.fetchByKey(query.text, listCallback)
                }
            }
        }

    private class TreeListCallback(
        private val cont: CancellableContinuation<Result<TreeListResult>>,
        private val query: TreeListQuery
    ) : ResultSubscriber<TreeListDao>() {
        /**
         * A result with zero divisions becomes Empty. The flag passed to toTreeSelection is true
         * for every query except Ref.
         */
        override fun onSuccess(dao: TreeListDao) {
            if (dao.divCount == 0)
                cont.resume(Result.success(TreeListResult.Empty))
            else
                cont.resume(Result.success(dao.toTreeSelection(query !is TreeListQuery.Ref)))
        }

        override fun onError(throwable: Throwable) {
            // Errors that isRetryable accepts resume with Empty, which looks the same to the
            // caller as a result with zero divisions. All other errors become a failure.
            if (isRetryable(throwable))
                cont.resume(Result.success(TreeListResult.Empty))
            else
                cont.resume(Result.failure(throwable))
        }
    }

    private inner class TreeCardCallback(
        private val cont: CancellableContinuation<Result<TreeListResult>>,
        private val query: TreeListQuery.SearchCard,
        private val listCallback: TreeListCallback
    ) : ResultSubscriber<CardDao>() {
        /**
         * fillSearchCard runs on the loaded card before fetchCard is called. Its return value is
         * not used, so the card passed on is the same dao object.
         */
        override fun onSuccess(dao: CardDao) {
            fillSearchCard(dao, query)
            contentLoader.fetchCard(dao, listCallback)
        }

        override fun onError(throwable: Throwable) {
            // A failure while loading the card ends the whole fetch with that failure. isRetryable
            // is not consulted and listCallback is never reached.
            cont.resume(Result.failure(throwable))
        }
    }
}
