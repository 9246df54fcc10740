/*
 * Mutable descriptive fields of a history document; all but dtil may be null.
 */
package app.history

import com.calvera.app.daos.DocItemDao

data class HistoryUpdatableInfo (
    var title: String?,
    var redDate: String?,
    var edType: String?,
    var edition: String?,
    var header: String?,
    var dtil: DocItemDao.DocTypeInList
)
