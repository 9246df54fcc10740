package com.calvera.onlinex.api

import app.search.CookieData
import kotlinx.coroutines.flow.Flow

/**
 * Cookie rows of a CookieDatabase; select gives only the rows not yet expired at timeMillis.
 */
interface CookieDao {

    suspend fun insertCards(vararg cookies: CookieData)

    fun select(timeMillis: Long = System.currentTimeMillis()): Flow<List<CookieData>>
}
