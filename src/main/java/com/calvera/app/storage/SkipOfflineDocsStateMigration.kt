/*
 * Resets the offline document entries through the bookmarks DAO in one blocking call and returns
 * true.
 */
package com.calvera.app.storage

import kotlinx.coroutines.runBlocking

class SkipOfflineDocsStateMigration(private val version: Int):MigrationBase(){
    override fun getVersion(): Int = version

  override fun isReady(): Boolean {
    return runBlocking {
      favStorage.getBookmarksDao().resetOfflineDocs()
      true
    }
  }
}
