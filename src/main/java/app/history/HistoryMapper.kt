/*
 * Converts between the flat RecentDocDao and the split HistoryCombineEntity. Identity and
 * descriptive fields go to HistoryDocument and viewing data to HistoryView, and the reverse
 * mapping flattens them back. Times move between epoch millis and local date-time through
 * TimeConverter.
 */
package app.history

import app.history.TimeConverter.toLocalDateTime
import com.calvera.app.daos.RecentDocDao

object HistoryMapper {
    /**
     * A new entity starts with actualDocNum equal to docNum and view id 0; the date is read as
     * epoch millis in the default zone.
     */
    @JvmStatic
    fun toHistoryCombineEntity(recentDoc: RecentDocDao): HistoryCombineEntity =
        HistoryCombineEntity(
            doc = HistoryDocument(
                base = recentDoc.base,
                docNum = recentDoc.docNum,
                actualDocNum = recentDoc.docNum,
                updatableInfo = HistoryUpdatableInfo(
                    title = recentDoc.name,
                    redDate = recentDoc.edBeginning,
                    edType = recentDoc.edType,
                    edition = recentDoc.edition,
                    header = recentDoc.header,
                    dtil = recentDoc.dtil
                )
            ),
            view = HistoryView(
                id = 0,
                date = recentDoc.date.toLocalDateTime(),
                basePointer = recentDoc.base,
                docNumPointer = recentDoc.docNum,
                par = recentDoc.par,
                dst = recentDoc.dst,
                offset = recentDoc.offset,
                text = recentDoc.summary,
                numOfViews = recentDoc.numOfViews
            )
        )

    /**
     * Writes actualDocNum, not docNum, so a changed actualDocNum replaces the original number in
     * the result. The arguments are positional and must follow the constructor's parameter order.
     */
    @JvmStatic
    fun toRecentDocDao(historyDb: HistoryCombineEntity): RecentDocDao =
        RecentDocDao(
            historyDb.doc.updatableInfo.title,
            historyDb.doc.base,
            historyDb.doc.actualDocNum,
            historyDb.view.text,
            historyDb.view.dst,
            historyDb.view.offset,
            historyDb.view.par,
            historyDb.doc.updatableInfo.edition,
            historyDb.doc.updatableInfo.edType,
            historyDb.doc.updatableInfo.redDate,
            historyDb.doc.updatableInfo.header,
            historyDb.doc.updatableInfo.dtil
        ).also {
            // date and numOfViews are set after construction because the constructor call does not
            // take them.
            it.date = TimeConverter.toEpochMillis(historyDb.view.date)
            it.numOfViews = historyDb.view.numOfViews
        }
}
