/*
 * Reads and writes the views and documents of the history store. Inserts come in blocking and
 * suspend forms. The observe calls return Flows of whole lists, while the get calls return one
 * list as it stands at the moment of the call. updateDocument names the entry by its base and old
 * number and passes the new number along with the other fields.
 */
package app.history

import com.calvera.app.daos.DocItemDao.DocTypeInList
import kotlinx.coroutines.flow.Flow

/**
 * The queries of history.db (HistoryDaoImpl).
 */
interface HistoryDao {
    fun insertViewBlocking(historyView: HistoryView)

    fun insertDocumentBlocking(historyDocument: HistoryDocument)

    suspend fun insertView(historyView: HistoryView)

    suspend fun insertDocument(historyDocument: HistoryDocument)

    suspend fun updateDocument(
        base: String,
        oldActualDocNum: String,
        actualDocNum: String,
        title: String?,
        redDate: String?,
        edType: String?,
        edition: String?,
        header: String?,
        dtil: DocTypeInList,
    )

    fun observeViews(): Flow<List<HistoryView>>

    fun observeDocuments(): Flow<List<HistoryDocument>>

    fun getViews(): List<HistoryView>

    fun deleteDocument(base: String, docNum: String)

    fun getDocuments(): List<HistoryDocument>
}
