package com.calvera.onlinex.repository

/**
 * The storage version a migration asks for and the version each of its steps runs from.
 */
interface MigrationRecord {
    val version: Int
    val favorites: Int
    val folders: Int
    val bookmarks: Int
    val history: Int
    val searchQueries: Int
    val settings: Int
    val documents: Int
    val notes: Int
    val reminders: Int
    val downloads: Int
    val filters: Int
}
