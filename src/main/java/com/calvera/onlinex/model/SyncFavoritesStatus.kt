/*
 * Favourites sync is idle, running or restricted, and a restriction may name the connection it
 * needs or null.
 */
package com.calvera.onlinex.model

sealed class SyncFavoritesStatus {
    data class Restricted(
        val requiredConnection: RequiredConnection?,
    ): SyncFavoritesStatus()
    data object Idle: SyncFavoritesStatus()
    data object Running: SyncFavoritesStatus()

    enum class RequiredConnection {
        Any, Unmetered
    }
}
