package com.calvera.app.doc.viewer

import app.search.DocDownloadInfo
import com.calvera.app.daos.AbstractDao
import com.calvera.app.daos.ContentsItemDao
import com.calvera.app.daos.DocAccessInfoDao
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.DocZoneContentDao
import com.calvera.app.daos.EntryPointsDao

/*
 * The names the viewer reads document info by, over the members the daos hold.
 */

/** The current edition's date (the edition item's edDate). */
internal val DocInfoDao.shortName: String
    get() = currentEditionName.orEmpty()

/** The current edition's beginning date (redDate, stored as edBeginning elsewhere). */
internal val DocInfoDao.edition: String
    get() = currentEditionKind.orEmpty()

/** The current edition's type (edType). */
internal val DocInfoDao.status: String
    get() = editionNumber

/** A document not read from the device storage came from the server. */
internal val DocInfoDao.isOnline: Boolean
    get() = source != AbstractDao.Source.DOCUMENT_STORAGE

/** The server's access value carries the update flags (4 evening, 2 weekend). */
internal val DocAccessInfoDao.updateFlags: Int
    get() = access

/** A view counts when the document is shown, that is with unconditional access. */
internal val DocAccessInfoDao.isCounted: Boolean
    get() = isAlways

/** Text entry points come from a keyphrase search. */
internal val EntryPointsDao.isKeyphraseSearch: Boolean
    get() = isTextType

/** The selected entry element's text is the keyphrase it was searched by. */
internal val EntryPointsDao.keyphrase: String?
    get() = title

/** The date a zone's text was published with (the document's date when it was parsed). */
internal fun getDocZoneDate(content: DocZoneContentDao): java.time.LocalDate? = content.date

internal fun getDocInfoDate(docInfo: DocInfoDao): java.time.LocalDate? = docInfo.dudDate

/** The flagged contents items are the remarks (rmark). */
internal fun isContentsItemFlagged(item: ContentsItemDao): Boolean = item.isRmark

/** A copy of the document is kept once its download time is set. */
internal val DocDownloadInfo.isDownloaded: Boolean
    get() = isDownloading
