/*
 * Turns the callback-based DocumentLoader into a suspending call that returns a dictionary list
 * for a query. The lookup runs in two steps: a card is loaded first, the request type picks a
 * field from it, and only then is the stored document fetched with that field and the query. Each
 * outcome, including a missing field, comes back as a Result rather than a thrown exception.
 */
package com.calvera.onlinex.api

import app.search.DictList
import com.calvera.app.daos.CardDao
import com.calvera.app.daos.DictDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.model.DictRequestType
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ApiDictList(private val contentLoader: DocumentLoader) {

    suspend fun getDict(query: String, request: DictRequestType): Result<DictList> {
        return suspendCancellableCoroutine { continuation ->
            val dictCallback = object : ResultSubscriber<DictDao>() {
                override fun onSuccess(t: DictDao) {
                    continuation.resume(Result.success(t.toDictItems(query)))
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            }

            // The card tells which field to request the dictionary for.
            contentLoader.loadStatus(object : ResultSubscriber<CardDao>() {
                override fun onSuccess(t: CardDao) {
                    val field = request.getCardFieldValue(t)
                    // A null field ends the chain here with a failure, so fetchStoredDoc is never
                    // called for that request.
                    if (field != null) {
                        contentLoader.fetchStoredDoc(null, field, query, dictCallback)
                    } else {
                        continuation.resume(
                            Result.failure(IllegalStateException("No card field to fulfill request: $request."))
                        )
                    }
                }

                override fun onError(throwable: Throwable) {
                    continuation.resume(Result.failure(throwable))
                }
            })
        }
    }
}
