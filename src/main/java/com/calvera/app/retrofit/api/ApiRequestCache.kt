/*
 * Caches parsed API responses under keys derived from a Retrofit method's HTTP annotation and its
 * annotated arguments, and serves them through a dynamic proxy of CalveRaApi. putCache stores a
 * value with an absolute expiry time. publishApi pushes a proxy into a BehaviorSubject. Each call
 * on that proxy builds a Key.Request and, when subscribed, looks up its SHA-256 hash in
 * CacheDatabaseHelper. A stored entry is found only when putCache was given a key that hashes to
 * the same string.
 */
package com.calvera.app.retrofit.api

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.OPTIONS
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.SearchResultsDao
import com.calvera.app.daos.TreeListEntriesDao
import com.calvera.app.storage.CacheDatabaseHelper
import io.reactivex.subjects.BehaviorSubject
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

class ApiRequestCache(
    private val cache: CacheDatabaseHelper
) {

    sealed class Key {
        abstract val keyString: String

        data object None : Key() {
            /**
             * Reading keyString throws, so passing None to putCache fails with
             * IllegalStateException.
             */
            override val keyString: String get() = throw IllegalStateException(
                "Key.None must not be used in caching")
        }

        data class Request(
            private val query: String?,
            private val params: Map<String, String>,
            private val customs: Set<String>
        ) : Key() {
            /**
             * The hash is computed on the first read of keyString and reused after that.
             */
            private val hash: String by lazy { computeHash() }

            override val keyString: String get() = hash

            // SHA-256 over the request line, the sorted parameters and the sorted customs
            @OptIn(ExperimentalStdlibApi::class)
            private fun computeHash(): String {
                val digest = MessageDigest.getInstance("SHA-256")
                // Params and customs are sorted, so their order never changes the hash, and a null
                // query is dropped. Example: "GET list", {b=2, a=1}, {x} gives "GET
                // list&param_a=1&param_b=2&custom_x".
                val input = listOfNotNull(query)
                    .plus(params.entries.sortedBy { it.key }.map { "param_${it.key}=${it.value}" })
                    .plus(customs.sorted().map { "custom_$it"})
                    .joinToString(separator = "&")
                val bytes = digest.digest(input.toByteArray())
                return bytes.toHexString()
            }
        }
    }

    /**
     * Replays the latest published proxy to new subscribers of getSubject and stays empty until
     * publishApi runs.
     */
    private val subject = BehaviorSubject.create<CalveRaApi>()

    fun getSubject(): Observable<CalveRaApi> = subject

    /**
     * The expiry is five minutes for a TreeListEntriesDao whose first entry is marked, or for a
     * SearchResultsDao with a list pane action, and one day otherwise. It is added to the current
     * time to give a millisecond deadline. For example, at now = 1,000 a marked tree list expires
     * at 301,000.
     */
    private fun expiryTime(o: Any?) = (when {
        o is TreeListEntriesDao -> if (o.isFirstEntryMarked) TimeUnit.MINUTES.toMillis(5) else null
        o is SearchResultsDao -> if (o.hasListPaneAction()) TimeUnit.MINUTES.toMillis(5) else null
        else -> null
    } ?: TimeUnit.DAYS.toMillis(1)) + System.currentTimeMillis()

    fun putCache(key: Key, data: Any): Boolean {
        return cache.putEntry(key.keyString, data, expiryTime(data))
    }

    // Builds the cache key from the HTTP method annotation and the annotated call arguments
    private fun buildKey(set: Set<String>, method: Method, os: Array<Any?>?): Key.Request {
        // Takes the first HTTP method annotation found, so @GET("list") gives "GET list". With
        // none, the query is null and the key rests on params and customs alone.
        val query = method.annotations.firstNotNullOfOrNull {
            when (it) {
                is GET -> "GET ${it.value}"
                is POST -> "POST ${it.value}"
                is HEAD -> "HEAD ${it.value}"
                is PUT -> "PUT ${it.value}"
                is PATCH -> "PATCH ${it.value}"
                is OPTIONS -> "OPTIONS ${it.value}"
                else -> null
            }
        }
        // Each argument yields a list per annotation, each holding pairs, hence the two flattens.
        // Names carry the argument index, so equal names in different positions don't collide. Map
        // arguments expand to one pair per entry, and a map annotation on a non-map argument adds
        // nothing. Example: @Query("q") at index 0 with "x" gives 0_Query_q=x. Null arguments
        // become "null", and toMap keeps the last pair for a repeated name.
        val params = os?.mapIndexedNotNull { i, o ->
            method.parameterAnnotations.getOrNull(i)?.mapNotNull {
                when (it) {
                    is Url -> listOf("${i}_Url" to o.toString())
                    is Query -> listOf("${i}_Query_${it.value}" to o.toString())
                    is QueryMap -> (o as? Map<*, *>)?.map { (k, v) ->
                        "${i}_QueryMap_$k" to v.toString()
                    }
                    is Field -> listOf("${i}_Field_${it.value}" to o.toString())
                    is FieldMap -> (o as? Map<*, *>)?.map { (k, v) ->
                        "${i}_FieldMap_$k" to v.toString()
                    }
                    is Path -> listOf("${i}_Path" to o.toString())
                    is Header -> listOf("${i}_Header_${it.value}" to o.toString())
                    is HeaderMap -> (o as? Map<*, *>)?.map { (k, v) ->
                        "${i}_HeaderMap_$k" to v.toString()
                    }
                    else -> null
                }
            }
        }?.flatten()?.flatten()?.toMap() ?: emptyMap()

        return Key.Request(query, params, set)
    }

    /**
     * Observable.defer runs the lookup on each subscription rather than when the proxy method is
     * called.
     */
    private fun deferLoad(key: Key): Observable<CacheValue<*>> {
        return Observable.defer {
            (cache.getEntry(key.keyString) as? AbstractDao)?.let {
                // Only AbstractDao entries count as hits, and each hit has its source set to CACHE
                // before it is emitted.
                it.source = AbstractDao.Source.CACHE
                return@defer Observable.just(CacheValue(it, key))
            }
            // A miss, or an entry of another type, still emits one CacheValue with a null value,
            // so subscribers check hasValue instead of seeing an empty stream.
            return@defer Observable.just(CacheValue<Any>(key = key))
        }
    }

    // Publishes an CalveRaApi proxy whose calls are answered from the cache
    fun publishApi(cacheCustoms: Set<String>) {
        // Methods declared by CalveRaApi are answered by a cache lookup; calls to any other method
        // go through method.invoke on this ApiRequestCache.
        subject.onNext(Proxy.newProxyInstance(
            CalveRaApi::class.java.classLoader,
            CalveRaApi::class.java.kotlin.java.let { arrayOf(it) },
            { _: Any?, method: Method, os: Array<Any?>? ->
                if (method.declaringClass == CalveRaApi::class.java) {
                    // Each proxied call returns a deferred Observable and does not touch the
                    // database yet.
                    deferLoad(buildKey(cacheCustoms, method, os))
                } else {
                    // Other methods, such as those declared by Object, run on this ApiRequestCache
                    // with the call's arguments.
                    method.invoke(this, *os.orEmpty())
                }
            }) as CalveRaApi)
    }
}
