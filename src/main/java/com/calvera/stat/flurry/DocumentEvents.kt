/*
 * Turns document-screen user actions into analytics events. Each method builds a fixed event name
 * plus key-value pairs and hands them to logEvent in one call, with no state kept between calls. A
 * document is identified by one "Document" string that joins the family and the id with an
 * underscore. Enum arguments are reduced to their value strings, so a null enum becomes a null
 * parameter value. The methods can be called in any order.
 */
package com.calvera.stat.flurry

import analytics.asApplicationParam
import com.calvera.app.util.logEvent

object DocumentEvents {
    @JvmStatic
    fun trackAboutDoc() {
        logEvent("About Doc")
    }

    @JvmStatic
    fun trackAdditionalTools(type: AdditionalToolsType?) {
        // A null type still logs the event, with a null "Type" value; SHARE_PDF, for example,
        // sends "Pdf".
        logEvent("Additional Tools", "Type" to type?.value)
    }

    @JvmStatic
    fun trackBookmarkList(selected: Boolean?) {
        // The nullable flag goes through asApplicationParam from the analytics package before it
        // is logged.
        logEvent("Bookmark List", "Selected" to selected.asApplicationParam)
    }

    @JvmStatic
    fun trackDocBookmarkListDeleted(
        docFamily: String?,
        docId: String?,
        isDocument: Boolean?,
        title: String?
    ) {
        // Only an explicit true counts as a document; false and null both take the bookmark
        // branch, which also switches the title key from DocumentTitle to BookmarkTitle. String
        // templates print null as the text null, so docFamily "abc" with a null docId gives
        // "abc_null".
        if (isDocument == true) {
            logEvent(
                "Doc Bookmark List Deleted",
                "Document" to "${docFamily}_$docId",
                "Type" to "Document",
                "DocumentTitle" to title
            )
        } else {
            logEvent(
                "Doc Bookmark List Deleted",
                "Document" to "${docFamily}_$docId",
                "Type" to "Bookmark",
                "BookmarkTitle" to title
            )
        }
    }

    @JvmStatic
    fun trackDocBookmarkListRenamed(
        docFamily: String?,
        docId: String?,
        isDocument: Boolean?,
        oldTitle: String?,
        newTitle: String?
    ) {
        // Uses the same true-only split as the delete tracker: the new title goes under
        // NewDocumentTitle or NewBookmarkTitle, and the old title goes under DocumentTitle or
        // BookmarkTitle.
        if (isDocument == true) {
            logEvent(
                "Doc Bookmark List Renamed",
                "Document" to "${docFamily}_$docId",
                "Type" to "Document",
                "NewDocumentTitle" to newTitle,
                "DocumentTitle" to oldTitle
            )
        } else {
            logEvent(
                "Doc Bookmark List Renamed",
                "Document" to "${docFamily}_$docId",
                "Type" to "Bookmark",
                "NewBookmarkTitle" to newTitle,
                "BookmarkTitle" to oldTitle
            )
        }
    }

    @JvmStatic
    fun trackF7SearchQuery(
        docFamily: String?,
        docId: String?,
        shortTitle: String?,
        searchQuery: String?,
        applicationMode: ApplicationMode?,
        isSuccessful: Success?
    ) {
        // Both enums are reduced to their strings, so ONLINE with FALSE logs "Online" and "False",
        // while a null enum sends a null value.
        logEvent(
            "F7 Search Query",
            "Document" to "${docFamily}_$docId",
            "ShortTitle" to shortTitle,
            "SearchQuery" to searchQuery,
            "ApplicationMode" to applicationMode?.value,
            "Success" to isSuccessful?.value
        )
    }

    @JvmStatic
    fun trackEditions(selected: Events.Selected?) {
        logEvent("Editions", "Selected" to selected?.value)
    }

    @JvmStatic
    fun trackTableOfContents(selected: Events.Selected?, searchQuery: String?) {
        logEvent(
            "Table Of Contents",
            "Selected" to selected?.value,
            "SearchQuery" to searchQuery
        )
    }

    @JvmStatic
    fun trackLinkPressed(
        docFamily: String?,
        docId: String?,
        shortTitle: String?,
        source: LinkPressedSource?,
        type: LinkPressedType?
    ) {
        logEvent(
            "Link Pressed",
            "Document" to "${docFamily}_$docId",
            "ShortTitle" to shortTitle,
            "Source" to source?.value,
            "Type" to type?.value
        )
    }

    /**
     * The value strings, not the constant names, are what reach the analytics parameters.
     */
    enum class AdditionalToolsType(val value: String) {
        PRINT("Print"),
        SHARE_WORD("Word"),
        SHARE_PDF("Pdf"),
        SETTINGS("Settings")
    }

    enum class Success(val value: String) {
        TRUE("True"),
        FALSE("False")
    }

    enum class ApplicationMode(val value: String) {
        ONLINE("Online"),
        OFFLINE("Offline")
    }

    /**
     * Constant names differ from the logged strings, e.g. TEXT is logged as "Doc" and ABOUT_DOC as
     * "AboutDoc", so queries on the collected data must use the value strings.
     */
    enum class LinkPressedSource(val value: String) {
        BALLOON("Baloon"),
        ABOUT_DOC("AboutDoc"),
        TEXT("Doc")
    }

    /**
     * The logged text can differ from the constant: RUBR logs "RubricQuery" and WWW_LINK logs
     * "wwwLink", starting with a lowercase letter.
     */
    enum class LinkPressedType(val value: String) {
        IN_DOC("InDoc"),
        ONE_DOC("OneDoc"),
        MULTIREF("MultiRef"),
        BACKREFS("BackRefs"),
        RUBR("RubricQuery"),
        MENU_LINK("MenuLink"),
        DENIED_LINK("DeniedLink"),
        WWW_LINK("wwwLink"),
        FILE_DOWNLOADED_LINK("FileDownloadedLink"),
        UNKNOWN("Unknown")
    }
}
