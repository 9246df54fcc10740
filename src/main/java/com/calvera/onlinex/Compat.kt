/*
 * Gates loader calls and DAO fields on a fixed build number, so callers use one API at any level.
 * Each function compares version with the threshold constants and picks the newest call or field
 * that level allows. Lower levels fall back to older signatures, an empty list, an error callback,
 * false, or decoding a raw integer date.
 */
package com.calvera.onlinex

import com.calvera.app.daos.ContentsItemDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.app.retrofit.loader.createMigrations
import com.calvera.app.retrofit.loader.upgradeVersion
import com.calvera.app.storage.MigrationBase
import java.time.LocalDate

/**
 * Every threshold is compared with >=; at 40245001 all of them pass, so each function takes its
 * first branch.
 */
private var version: Int = 40245001

/**
 * At or above ANDROID_VERSION the sat argument is also passed; between the minimum and that level
 * it is dropped; below the minimum no migrations are produced.
 */
fun loadContent(loader: DocumentLoader, level: Int, doc: Int, start: Int, time: Int, query: Int, drugs: Int, page: Int, format: Int, dyn: Int, sessionId: Int, sat: Int) =
    if (version >= ANDROID_VERSION) loader.createMigrations(level, doc, start, time, query, drugs, page, format, dyn, sessionId, sat)
    else if (version >= ANDROID_VERSION_MIN) loader.createMigrations(level, doc, start, time, query, drugs, page, format, dyn, sessionId)
    else listOf()

/**
 * Below the minimum the features list is ignored and the two-argument upgrade is used.
 */
@Suppress("RedundantSuspendModifier")
suspend fun upgradeVersionCompat(loader: DocumentLoader, level: Int, doc: Int, features: List<MigrationBase>) =
    if (version >= ANDROID_VERSION_MIN) loader.upgradeVersion(level, doc, features)
    else loader.upgradeVersion(level, doc)

fun searchByKeyphrase(loader: DocumentLoader, keyphrase: String, limit: Int?, callback: ResultSubscriber<*>) {
    if (version >= ANDROID_VERSION_MIN_SEACH_BY_NAME) {
        loader.executeCardRequest(keyphrase, limit, callback)
    } else {
        // Unsupported levels report through the callback rather than throwing, so callers must
        // handle this case in onError.
        callback.onError(UnsupportedOperationException("Compile with android-online:4022.09.02+ to use this API."))
    }
}

fun getVersion() = version

/**
 * Newer levels read the stored LocalDate, which must be non-null or !! throws. Older levels decode
 * the integer dud: the ordinal form from the RMARK level up, the packed-bit form below it.
 */
val DocInfoDao.compatDate: LocalDate get() {
    if (version >= ANDROID_VERSION_UPGRADED_DATES) {
        return dudDate!!
    } else {
        if (version >= ANDROID_VERSION_RMARK) {
            return decodeOrdinalDate(dud.toInt())
        } else {
            return decodeDate(dud.toInt())
        }
    }
}

/**
 * Uses the same selection as the DocInfoDao property, with date as the stored field.
 */
val DocZoneContentDao.compatDate: LocalDate get() {
    if (version >= ANDROID_VERSION_UPGRADED_DATES) {
        return date!!
    } else {
        if (version >= ANDROID_VERSION_RMARK) {
            return decodeOrdinalDate(dud.toInt())
        } else {
            return decodeDate(dud.toInt())
        }
    }
}

/**
 * Levels below RMARK report false because the flag is not read.
 */
val ContentsItemDao.compatIsRmark: Boolean get() {
    if (version >= ANDROID_VERSION_RMARK) {
        return isRmark
    } else {
        return false
    }
}

// Packed date: year offset from 1910 in bits 9..15, month in bits 5..8, day in bits 0..4.
private fun decodeDate(d: Int): LocalDate {
    // Example: d = 7271 has bits 9..15 equal to 14, bits 5..8 equal to 3 and bits 0..4 equal to 7,
    // giving year 1924, month 3, day 7. A zero or out-of-range field makes LocalDate.of throw.
    val y = 1910 + (127 and (d shr 9))
    val m = 15 and (d shr 5)
    val dd = 31 and d
    return LocalDate.of(y, m, dd)
}

// The leading four digits are the year, the remaining digits the day of the year.
private fun decodeOrdinalDate(d: Int): LocalDate {
    var n = d
    var mul = 1
    // Dividing by ten until fewer than five digits remain leaves the first four digits in n, and
    // mul holds the removed power of ten; for d = 2024045, n ends at 2024 and mul at 1000.
    while (n >= 10000) {
        n /= 10
        mul *= 10
    }
    // The remainder 2024045 - 2024000 = 45 becomes the day of the year; ofYearDay throws when it
    // is zero or past the year's length.
    return LocalDate.ofYearDay(n, d - mul * n)
}

/**
 * In ascending order the thresholds are RMARK, UPGRADED_DATES, MIN, MIN_SEACH_BY_NAME, then
 * ANDROID_VERSION.
 */
private const val ANDROID_VERSION_MIN = 40220900
private const val ANDROID_VERSION_MIN_SEACH_BY_NAME = 40220902
private const val ANDROID_VERSION = 40245000
private const val ANDROID_VERSION_UPGRADED_DATES = 40212002
private const val ANDROID_VERSION_RMARK = 40212000
