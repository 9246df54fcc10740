/*
 * Gives each stored recent document a DocTypeInList value parsed from its edType and an HTML
 * header built from its name, then writes the list back through addHistory. A second pass over
 * recentDocsStorage's cache saves it again only when the cache is empty.
 */
package com.calvera.app.storage

import common.ItemHandler
import com.calvera.app.daos.DocItemDao.DocTypeInList
import com.calvera.online.html.HtmlParser

class DocTypeMigration(private val version: Int): MigrationBase() {
    override fun getVersion(): Int = version

    /**
     * The mapping is not one to one by letter: "d1" gives n2 and "v1" gives v2. Any other string
     * gives none, as does a null edType.
     */
    private fun parseDocType(typeString: String): DocTypeInList {
        return when (typeString) {
            "d" -> DocTypeInList.d
            "d1" -> DocTypeInList.n2
            "v" -> DocTypeInList.v1
            "v1" -> DocTypeInList.v2
            "n" -> DocTypeInList.n1
            else -> DocTypeInList.none
        }
    }

    override fun isReady(): Boolean {
            val recentDocs = docLocationsStorage?.readRecentDocs()
            if (recentDocs != null) {
                recentDocs.forEach {
                    it.dtil = parseDocType(it.edType ?: "")
                    it.header = HtmlParser.wrapName(it.name)
                    it.resetVersion()
                }
                // The whole list goes to addHistory in one call after every entry is updated.
                docLocationsStorage?.addHistory(recentDocs)
            }
            val cachedDocs = recentDocsStorage.cachedDocs
            if (cachedDocs != null) {
                val iterator = cachedDocs.iterator()
                // Any cached entry aborts the migration with an exception
                if (iterator.hasNext()) {
                    ItemHandler.handle(iterator.next())
                    throw NullPointerException()
                }
                recentDocsStorage.saveHistory(cachedDocs)
            }
            return true
        }
}
