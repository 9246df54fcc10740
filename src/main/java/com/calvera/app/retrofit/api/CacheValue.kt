/*
 * Holds a cache lookup's result, null on a miss, with its key.
 */
package com.calvera.app.retrofit.api

data class CacheValue<T : Any>(val value: T? = null, val key: ApiRequestCache.Key) {
    val hasValue get() = value != null
}
