/*
 * Unchecked exception whose message names the cache id that cannot be recovered.
 */
package com.calvera.onlinex.repository

class UnrecoverableCacheException(private val cacheId: String): RuntimeException("Unrecoverable cacheId: $cacheId")
