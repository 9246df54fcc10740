/*
 * Context extensions that start other screens: an external attachment viewer, a Custom Tab
 * browser, the share sheet, the document viewer and the search screens. Document launches assemble
 * a DocViewerIntent through its setters and then call startActivity. The external launches catch
 * every Throwable and pass it to recordException instead of throwing, and a failed attachment
 * viewer falls back to the browser. The viewer and search launches have no such guard, so their
 * failures propagate to the caller.
 */
package com.calvera.app.doc.viewer

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.calvera.app.R
import com.calvera.app.main.ui.navigation.openSearch
import com.calvera.app.main.ui.navigation.openSearchPlus
import com.calvera.app.search.KeyphraseCriteria
import com.calvera.app.search.SearchCriteria
import com.calvera.app.search.SimpleTreeCriteria
import com.calvera.app.util.recordException
import com.calvera.app.util.resolveMimeType
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.TimedEvents

fun Context.openAttachmentViewer(url: String) {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        val data = Uri.parse(url)
        // The MIME type is resolved from both the raw url and the parsed Uri, and the read flag
        // lets the chosen app read the data URI.
        val mimeType = resolveMimeType(url, data)
        intent.setDataAndType(data, mimeType)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser is titled with the URL's last path segment.
        startActivity(Intent.createChooser(intent, data.lastPathSegment))
    } catch (e: Throwable) {
        recordException(RuntimeException("Unable to open attachment viewer for: $url, fallback to browser", e))
        openInBrowser(url)
    }
}

fun Context.openInBrowser(url: String) {
    try {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    } catch (e: Throwable) {
        recordException(RuntimeException("Unable to open browser for: $url", e))
    }
}

fun Context.startDocViewer(
    base: String,
    docNum: String,
    position: Position,
    docOpenedFrom: DocOpenSourceType,
    openActualEdition: Boolean,
    docMayBeMissing: Boolean,
    controlId: String? = null,
) {
    val intent = DocViewerIntent(this)
    intent.setDocument(base, docNum)
    // Each position kind sets at most one extra: Relative sets from, Label and BookmarkSync set
    // dst, and Paragraph sets par only when its string parses as a page segment. Unknown adds
    // nothing.
    when (position) {
        Position.Unknown -> Unit
        is Position.Relative ->
            intent.setFrom(position.toString())
        is Position.Label ->
            intent.setDst(position.toString())
        is Position.Paragraph ->
            intent.setParFromString(position.toString())
        is Position.BookmarkSync ->
            intent.setDst(position.toString())
    }
    intent.setDocOpenedFrom(docOpenedFrom)
    intent.setOpenActualEdition(openActualEdition)
    intent.setDocMayBeMissing(docMayBeMissing)
    // With the default null, a null control_id extra is still written.
    intent.setControlId(controlId)
    startActivity(intent)
}

fun Context.openSimpleTreeDoc(
    base: String,
    docNumber: String,
    dst: String?,
    sourceType: DocOpenSourceType,
    treeUid: String,
    cacheId: String,
    mode: String,
) {
    // dst goes into both the criteria and a separate dst extra, and the tree-list flag marks where
    // the document was opened from.
    val criteria = SimpleTreeCriteria(dst, treeUid, cacheId, mode)
    val intent = DocViewerIntent(this)
    intent.setDocument(base, docNumber)
    intent.setSearchCriteria(criteria)
    intent.setFromTreeList(true)
    intent.setDocOpenedFrom(sourceType)
    intent.setDst(dst)
    startActivity(intent)
}

fun Context.openKeyphraseDoc(
    base: String,
    docNumber: String,
    keyphrase: String,
    cacheId: String,
    dst: String?,
) {
    // Keyphrase criteria carry dst as quoteDst, the cache id and the fixed mode "splus", and the
    // source type is always QS.
    val criteria: SearchCriteria = KeyphraseCriteria(keyphrase)
    criteria.quoteDst = dst
    criteria.cacheId = cacheId
    criteria.mode = "splus"
    val intent = DocViewerIntent(this)
    intent.setDocument(base, docNumber)
    intent.setSearchCriteria(criteria)
    intent.setFromQuickSearch(true)
    intent.setDocOpenedFrom(DocOpenSourceType.QS)
    intent.setDst(dst)
    startActivity(intent)
}

fun Context.sendByUrl(url: String) {
    // mailto: and smsto: URLs go to ACTION_SENDTO with the URL as data, and every other URL is
    // shared as an EXTRA_STREAM attachment.
    if (url.startsWith("mailto:") || url.startsWith("smsto:")) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(url)
        try {
            startActivity(intent)
        } catch (e: Throwable) {
            recordException(RuntimeException("Unable to open email composer for: $url", e))
        }
    } else {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            val data = Uri.parse(url)
            // Here the MIME type is resolved from the Uri alone, and the subject and body text
            // come from string resources.
            intent.type = resolveMimeType(uri = data)
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_intent_header))
            intent.putExtra(Intent.EXTRA_STREAM, data)
            startActivity(Intent.createChooser(intent, ""))
        } catch (e: Throwable) {
            recordException(RuntimeException("Cannot send with url: $url", e))
        }
    }
}

fun Context.openQueryInApp(
    query: TreeListQuery,
    searchOptions: Action.Search.SearchOptions?,
    docOpenSourceType: DocOpenSourceType,
    searchSource: TimedEvents.TreeListSource,
) {
    // The openSearch builder returns the intent, and this function only launches it; searchOptions
    // may be null.
    startActivity(
        openSearch(
            query, docOpenSourceType, searchSource, searchOptions
        )
    )
}

fun Context.openSearchPlus(
    query: String,
    type: Action.SearchPlus.QueryType
) {
    // This calls the imported openSearchPlus builder rather than itself, since the argument order
    // (type, query) matches only the import.
    startActivity(
        openSearchPlus(type, query)
    )
}
