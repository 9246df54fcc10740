/*
 * Logs the document, search and tree-list watch events through logEvent, one call per method. Two
 * of the enums here keep their value private. Their parameters are built by string interpolation,
 * which uses the constant's name from toString.
 */
package com.calvera.stat.flurry

import com.calvera.app.util.logEvent

object TimedEvents {
    @JvmStatic
    fun trackWatchDocument(
        docFamily: String?,
        docId: String?,
        shortTitle: String?,
        source: WatchDocumentSource?,
        editionType: String?,
        navigatedFrom: String?,
        androidSystemWebView: String?
    ) {
        // DocSource is "$source", which prints the enum name, such as "ONLINE", or the text
        // "null". docFamily is sent twice: joined with docId under Document, and on its own under
        // Base.
        logEvent(
            "Watch Document",
            "Document" to "${docFamily}_$docId",
            "ShortTitle" to shortTitle,
            "DocSource" to "$source",
            "EditionType" to editionType,
            "NavigatedFrom" to navigatedFrom,
            "Base" to docFamily,
            "AndroidSystemWebView" to androidSystemWebView
        )
    }

    @JvmStatic
    fun trackWatchSearchQuery(searchQuery: String?, path: SearchPath?, isSp: Boolean?, success: Boolean?, failReason: FailReason?) {
        // Tab is "SP" only for an explicit true and "ALL" otherwise. SearchPath and Success are
        // interpolated, so VOICE with true sends "VOICE" and "true". FailReason sends its value
        // string, or null.
        logEvent(
            "Watch Search Query",
            "SearchQuery" to searchQuery,
            "SearchPath" to "$path",
            "Tab" to if (isSp == true) "SP" else "ALL",
            "Success" to "$success",
            "FailReason" to failReason?.value
        )
    }

    @JvmStatic
    fun trackWatchTreeList(source: TreeListSource?) {
        logEvent("Watch Tree List", "Source" to source?.value)
    }

    enum class SearchPath(private val value: String) {
        AUTOCOMPLETESERVER("AutoCompleteServer"),
        AUTOCOMPLETELOCAL("AutoCompleteLocal"),
        MANUAL("Manual"),
        VOICE("Voice"),
        SEE_ALSO("SeeAlso"),
    }

    enum class WatchDocumentSource(private val value: String) {
        ONLINE("Online"),
        OFFLINE("Offline")
    }

    /**
     * FailReason values are read directly, so NOTHING_FOUND logs "NothingFound".
     */
    enum class FailReason(val value: String) {
        OFFLINE("Offline"),
        NOTHING_FOUND("NothingFound"),
        ADVISE_SEARCH_BY_TEXT("AdviseSearchByText"),
        ADVISE_SEARCH_IN_ARB("AdviseSearchInArb")
    }

    /**
     * TreeListSource is also logged by value, so QUICK_SEARCH appears as "QS" and RUBR as
     * "RubricQuery".
     */
    enum class TreeListSource(val value: String) {
        SEARCH_CARD("SearchCard"),
        QUICK_SEARCH("QS"),
        BACKREFS("BackRefs"),
        MULTIREF("MultiRef"),
        RUBR("RubricQuery"),
        POP("Pop"),
        UNKNOWN("Unknown")
    }
}
