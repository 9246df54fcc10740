/*
 * Exposes two CookieDatabase properties on any Context, each served by its own
 * RoomDatabaseDelegate. The two delegates differ only in the name they pass.
 */
package com.calvera.onlinex.api

import android.content.Context
import com.calvera.onlinex.service.RoomDatabaseDelegate

private val persistentCookieDatabaseDelegate = RoomDatabaseDelegate(
    CookieDatabase::class.java,
    "cookies.db"
)

val Context.persistentCookieDatabase: CookieDatabase by persistentCookieDatabaseDelegate

private val temporaryCookieDatabaseDelegate = RoomDatabaseDelegate(
    CookieDatabase::class.java,
    ""
)

val Context.temporaryCookieDatabase: CookieDatabase by temporaryCookieDatabaseDelegate
