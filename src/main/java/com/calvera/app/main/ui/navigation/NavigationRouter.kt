/*
 * Turns user actions into screen changes in a Compose NavHostController or into launches through
 * Context extensions, and maps the current destination to analytics source values. dispatchAction
 * first pops up to two Query screens, then branches on the Action subtype: document and
 * external-app actions leave through Context, while search, search-plus, download, refine and
 * search-card edits build route strings and navigate. Arguments and saved state read from back
 * stack entries (query, cache_id, tree_uid, search_mode, actual_edition) carry one search screen's
 * context into the next. The route builders share one pattern: a parameter map, null values
 * dropped, pairs joined with "&", appended after "?" only when any remain.
 */
package com.calvera.app.main.ui.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.calvera.app.doc.viewer.openAttachmentViewer
import com.calvera.app.doc.viewer.openInBrowser
import com.calvera.app.doc.viewer.openKeyphraseDoc
import com.calvera.app.doc.viewer.openSimpleTreeDoc
import com.calvera.app.doc.viewer.sendByUrl
import com.calvera.app.doc.viewer.startDocViewer
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.onlinex.repository.applyFieldUpdate
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.NewsEvents
import com.calvera.stat.flurry.TimedEvents

/**
 * Returns the CompositionLocal object itself, not its value; callers read its current value inside
 * a composable.
 */
fun getNavigationState() = LocalNavigation

/**
 * Public entry point; every action is routed through dispatchAction with the same controller and
 * context.
 */
fun handleAction(action: Action, bookmarkRecord: NavHostController, context: Context) {
    dispatchAction(action, bookmarkRecord, context)
}
/**
 * Used by the lambda from buildNewsIntentConfig, so the intent carries the screen the news was
 * opened from.
 */
private fun putNewsSource(source: NewsEvents.Source, intent: Intent) {
    intent.putExtra("com.calvera.app.news.EXTRA_SOURCE", source)
}
private fun dispatchAction(action: Action, bookmarkRecord: NavHostController, context: Context) {
    // Close query screens on top of the stack, remembering the query of the first one
    var exitFromQuerySearchQueryState: String? = null
    // The saved "query" must be read before popBackStack, because the entry and its saved state
    // handle are gone afterwards.
    if (Destination.findByRoute(bookmarkRecord.currentDestination?.route) == Destination.Query) {
        exitFromQuerySearchQueryState =
            bookmarkRecord.currentBackStackEntry?.savedStateHandle?.get<String>("query")
        bookmarkRecord.popBackStack()
    }
    // A second Query screen is popped without reading its state, so at most two are removed and
    // only the topmost one's query is kept.
    if (Destination.findByRoute(bookmarkRecord.currentDestination?.route) == Destination.Query) {
        bookmarkRecord.popBackStack()
    }
    when (action) {

        is Action.ActionData -> {

            // If popping landed on Main with a captured query, Main is re-created with it, popping
            // the old Main inclusive so one Main stays; e.g. "tax code" becomes
            // main?query=tax%20code.
            if (Destination.findByRoute(bookmarkRecord.currentDestination?.route) == Destination.Main &&
                exitFromQuerySearchQueryState != null) {
                bookmarkRecord.navigate("main?query=${Uri.encode(exitFromQuerySearchQueryState)}") {
                    navigateToMain(this)
                }
            }

            // A tree list row (Link extra) and a search-plus row (SearchInfo source) open the
            // document with their search; any other row opens it plainly.
            val link = action.extra as? Action.ActionData.Extra.Link
            val searchInfo = action.source as? Action.ActionData.Source.SearchInfo
            // Branch order matters: if both link and searchInfo are non-null, the link branch wins
            // because it is checked first.
            when {
                link == null && searchInfo == null -> {

                    // The last three arguments are: whether the target is the blank actual
                    // edition, whether the document was opened from Fav or History, and the
                    // control id of a monitored row with unseen changes.
                    context.startDocViewer(
                        action.base,
                        action.docNum,
                        action.position,
                        resolveDocOpenSource(bookmarkRecord),
                        action.target == Target.BlankActualEdition,
                        Destination.findByRoute(bookmarkRecord.currentDestination?.route) in
                            listOf(Destination.Fav, Destination.History),
                        (action.changeState as? Action.ActionData.ChangeState.Changed)?.id
                    )
                }

                // Only a Position.Label is passed, as its string form; any other position becomes
                // null.
                link != null -> {
                    context.openSimpleTreeDoc(
                        action.base,
                        action.docNum,
                        (action.position as? Position.Label)?.toString(),
                        resolveDocOpenSource(bookmarkRecord),
                        link.query,
                        link.cacheId,
                        link.listType
                    )
                }

                searchInfo != null -> {
                    context.openKeyphraseDoc(
                        action.base,
                        action.docNum,
                        searchInfo.query,
                        searchInfo.cacheId,
                        (action.position as? Position.Label)?.toString()
                    )
                }
            }
        }

        is Action.ExternalAppAction -> {
            // Each app type hands the URL unchanged to its own Context extension.
            when (action.appType) {
                Action.AppType.BROWSER -> context.openInBrowser(action.url)
                Action.AppType.EMAIL_COMPOSER -> context.sendByUrl(action.url)
                Action.AppType.ATTACHMENT_VIEWER -> context.openAttachmentViewer(action.url)
            }
        }

        is Action.Search -> {
            // Both source values are resolved after the Query pops above, so they describe the
            // screen beneath those query screens.
            bookmarkRecord.navigate(
                buildSearchPath(
                    action,
                    resolveDocOpenSource(bookmarkRecord),
                    resolveSearchSource(bookmarkRecord)
                )
            )
        }

        is Action.DownloadAction -> {
            bookmarkRecord.navigate(buildDownloadPath(action))
        }

        is Action.SearchPlus -> {
            when (Destination.findByRoute(bookmarkRecord.currentDestination?.route)) {
                Destination.Main -> {
                    // On Main, Main is first replaced by one carrying the query, then searchPlus
                    // is pushed on top, so going back shows Main with that query.
                    bookmarkRecord.navigate("main?query=${Uri.encode(action.query)}") {
                        navigateToMainReplacing(this)
                    }
                    bookmarkRecord.navigate(buildSearchPlusPath(action))
                }

                Destination.SearchPlus -> {
                    val currentPreset =
                        bookmarkRecord.currentBackStackEntry?.arguments?.getString("preset")
                    // Same preset means the current screen is popped and re-pushed instead of
                    // stacking; e.g. preset "3" and modeArb 3 pop, while 3 and 4 stack. A null
                    // modeArb with no preset also compares equal and pops.
                    if (action.modeArb == currentPreset?.toIntOrNull()) {
                        bookmarkRecord.popBackStack()
                    }
                    bookmarkRecord.navigate(buildSearchPlusPath(action))
                }

                else -> bookmarkRecord.navigate(buildSearchPlusPath(action))
            }
        }

        is Action.Refine -> {
            val refinePredecessor = Destination.findByRoute(
                bookmarkRecord.currentDestination?.route
            )

            // From Search, state is read from the current Search entry and refine is pushed on
            // top, leaving Search in the stack; analytics type and source are fixed to UNKNOWN.
            if (refinePredecessor == Destination.Search) {
                val actualEdition = bookmarkRecord.currentBackStackEntry?.arguments?.getString("actual_edition")
                    ?.let { Action.Search.SearchOptions.fromString(it) }
                val cachedId = bookmarkRecord.currentBackStackEntry?.savedStateHandle?.get<String>("cache_id")
                val treeUid = bookmarkRecord.currentBackStackEntry?.savedStateHandle?.get<String>("tree_uid")
                val searchMode = bookmarkRecord.currentBackStackEntry?.savedStateHandle?.get<String>("search_mode")
                val query = bookmarkRecord.currentBackStackEntry?.arguments?.getString("query")
                    ?.let { TreeListQuery.fromEncodedString(it) }
                bookmarkRecord.navigate(
                    buildRefinePath(
                        refine = action,
                        actualEdition = actualEdition,
                        cachedId = cachedId,
                        treeUid = treeUid,
                        searchMode = searchMode,
                        from = query,
                        type = DocOpenSourceType.UNKNOWN,
                        source = TimedEvents.TreeListSource.UNKNOWN
                    )
                )
                return
            }

            // From Refine, most state is read from the entry below the current Refine, and the new
            // refine replaces the current one through popUpTo inclusive.
            if (refinePredecessor == Destination.Refine) {
                val actualEdition = bookmarkRecord.previousBackStackEntry?.arguments?.getString("actual_edition")
                    ?.let { Action.Search.SearchOptions.fromString(it) }
                val cachedId = bookmarkRecord.previousBackStackEntry?.savedStateHandle?.get<String>("cache_id")
                val treeUid = bookmarkRecord.currentBackStackEntry?.savedStateHandle?.get<String>("tree_uid")
                val searchMode = bookmarkRecord.previousBackStackEntry?.savedStateHandle?.get<String>("search_mode")
                val query = bookmarkRecord.previousBackStackEntry?.arguments?.getString("query")
                    ?.let { TreeListQuery.fromEncodedString(it) }
                bookmarkRecord.navigate(
                    buildRefinePath(
                        refine = action,
                        actualEdition = actualEdition,
                        cachedId = cachedId,
                        treeUid = treeUid,
                        searchMode = searchMode,
                        from = query,
                        type = DocOpenSourceType.UNKNOWN,
                        source = TimedEvents.TreeListSource.UNKNOWN
                    )
                ) {
                    navigateToRefine(this)
                }
            }
            // From any other destination a refine action navigates nowhere.
            return
        }

        is Action.SetSearchCardFieldValue -> {

            // Without a non-empty search_card argument the edit is ignored.
            val searchCardQuery = bookmarkRecord.currentBackStackEntry?.arguments?.getString("search_card")

            if (!searchCardQuery.isNullOrEmpty()) {

                // The decoded query is cast to SearchCard, so the argument must encode that
                // variant.
                val searchCard = TreeListQuery.fromEncodedString(searchCardQuery) as TreeListQuery.SearchCard
                val result = action.applyFieldUpdate(searchCard)
                // The flag for the edited field comes from the action's Text value; the other flag
                // is copied from the current arguments, so both survive each edit. E.g. editing
                // NAME with fixSyntax true while fix_syntax_text is false yields
                // fix_syntax_text=false&fix_syntax_name=true.
                val fixSyntaxNames = if (action.field == SearchCardField.NAME) {
                    (action.value as Action.SetSearchCardFieldValue.Value.Text).fixSyntax
                } else {
                    bookmarkRecord.currentBackStackEntry
                        ?.arguments
                        ?.getBoolean("fix_syntax_name")!!
                }
                val fixSyntaxTexts = if (action.field == SearchCardField.TEXT) {
                    (action.value as Action.SetSearchCardFieldValue.Value.Text).fixSyntax
                } else {
                    bookmarkRecord.currentBackStackEntry
                        ?.arguments
                        ?.getBoolean("fix_syntax_text")
                }

                // The updated card is re-encoded and the current AdvancedSearch screen is replaced
                // rather than stacked.
                bookmarkRecord.navigate(
                    "advancedSearch?data=${
                        Uri.encode(result.toEncodedString())
                    }&fix_syntax_text=$fixSyntaxTexts&fix_syntax_name=$fixSyntaxNames"
                ) {
                    navigateToAdvancedSearch(this)
                }
            }
        }

        else -> {}
    }
}

/**
 * Factory for the composition local's default value.
 */
private fun createNavigation(): Navigation {
    return Navigation(deepLink = DeepLink.fromIntent(null))
}

/**
 * The news source is resolved now, at call time, and captured in the returned lambda, not re-read
 * when the lambda runs.
 */
fun newsIntentConfig(bookmarkRecord: NavHostController): (Intent) -> Unit {
    return buildNewsIntentConfig(bookmarkRecord)
}

/**
 * Maps the current screen to the document-open analytics type; e.g. History gives LAST, Storage
 * gives UPDATE, unlisted screens give UNKNOWN.
 */
private fun resolveDocOpenSource(bookmarkRecord: NavHostController): DocOpenSourceType =
    when (Destination.findByRoute(bookmarkRecord.currentDestination?.route)) {
        Destination.Main,
        Destination.Codex,
        Destination.Info,
        Destination.Review -> DocOpenSourceType.POP

        Destination.Control,
        Destination.FavBookmarks -> DocOpenSourceType.FAV

        Destination.History -> DocOpenSourceType.LAST
        Destination.News -> DocOpenSourceType.NEWS
        Destination.Query, Destination.SearchPlus -> DocOpenSourceType.QS
        Destination.Storage -> DocOpenSourceType.UPDATE

        else -> DocOpenSourceType.UNKNOWN
    }

/**
 * A narrower mapping than resolveDocOpenSource: only the home-like screens and SearchPlus get a
 * specific value.
 */
private fun resolveSearchSource(bookmarkRecord: NavHostController): TimedEvents.TreeListSource {
    val currentDestination = Destination.findByRoute(bookmarkRecord.currentDestination?.route)
    return when (currentDestination) {
        Destination.Main,
        Destination.Codex,
        Destination.Info,
        Destination.Review -> TimedEvents.TreeListSource.POP

        Destination.SearchPlus -> TimedEvents.TreeListSource.QUICK_SEARCH

        else -> TimedEvents.TreeListSource.UNKNOWN
    }
}

/**
 * The query and actual edition are URI-encoded; the enum values are interpolated as their string
 * form. mapOf keeps insertion order, so parameters appear as declared, e.g.
 * search?query=...&doc_open_source_type=POP&search_source=POP when options is null.
 */
private fun buildSearchPath(
    search: Action.Search,
    type: DocOpenSourceType,
    source: TimedEvents.TreeListSource
): String {
    val params = mapOf(
        "query" to Uri.encode(search.query.toEncodedString()),
        "actual_edition" to search.options?.let { Uri.encode(it.toEncodedString()) },
        "doc_open_source_type" to type,
        "search_source" to source
    )
        .filterValues { it != null }
        .map { "${it.key}=${it.value}" }
        .joinToString("&")
    val prefix = "search"
    return prefix + if (params.isNotEmpty()) "?$params" else ""
}
/**
 * The preset is omitted when modeArb is null and fix_syntax is written as "true" or "false"; e.g.
 * query "a b", no preset, syntax on gives searchPlus?query=a%20b&type=<type name>&fix_syntax=true.
 */
private fun buildSearchPlusPath(plus: Action.SearchPlus): String {
    val params = mapOf(
        "query" to Uri.encode(plus.query),
        "preset" to plus.modeArb?.toString(),
        "type" to plus.type.name,
        "fix_syntax" to plus.isSyntaxOn.toString()
    )
        .filterValues { it != null }
        .map { "${it.key}=${it.value}" }
        .joinToString("&")
    val prefix = "searchPlus"
    return prefix + if (params.isNotEmpty()) "?$params" else ""
}

/**
 * The URL is URI-encoded so its own "?" and "&" do not split the route's query string.
 */
private fun buildDownloadPath(download: Action.DownloadAction): String =
    "download?url=${Uri.encode(download.url)}"

/**
 * compositionLocalOf calls createNavigation only when the local is read with no provider above it.
 */
val LocalNavigation = compositionLocalOf { createNavigation() }

/**
 * Each nullable argument that is null drops its parameter; "from" carries the originating
 * TreeListQuery re-encoded and URI-encoded.
 */
private fun buildRefinePath(
    refine: Action.Refine,
    actualEdition: Action.Search.SearchOptions?,
    cachedId: String?,
    treeUid: String?,
    searchMode: String?,
    from: TreeListQuery?,
    type: DocOpenSourceType,
    source: TimedEvents.TreeListSource
): String {
    val params = mapOf(
        "query" to Uri.encode(refine.query),
        "fix_syntax" to refine.fixSyntax,
        "actual_edition" to actualEdition?.let { Uri.encode(it.toEncodedString()) },
        "cache_id" to cachedId,
        "tree_uid" to treeUid,
        "search_mode" to searchMode,
        "from" to from?.let { Uri.encode(it.toEncodedString()) },
        "doc_open_source_type" to type,
        "search_source" to source
    )
        .filterValues { it != null }
        .map { "${it.key}=${it.value}" }
        .joinToString("&")
    return "refine".plus(if (params.isNotEmpty()) "?$params" else "")
}
/**
 * Pops back to the latest Refine entry, including it, so the next refine replaces it.
 */
private fun navigateToRefine(navBuilder: NavOptionsBuilder) {
    navBuilder.popUpTo(Destination.Refine.route) {
        popUpToInclusiveRefine(
            this
        )
    }
}

/**
 * Setting inclusive removes the matched entry too, not just those above it.
 */
private fun popUpToInclusiveRefine(
    it: PopUpToBuilder
) {
    it.inclusive = true
}
/**
 * Pops back to the latest AdvancedSearch entry, including it, so the rebuilt screen replaces it.
 */
private fun navigateToAdvancedSearch(navBuilder: NavOptionsBuilder) {
    navBuilder.popUpTo(Destination.AdvancedSearch.route) {
        popUpToInclusiveAdvancedSearch(
            this
        )
    }
}

private fun popUpToInclusiveAdvancedSearch(
    it: PopUpToBuilder
) {
    it.inclusive = true
}

/**
 * Home and full news list get their own sources; every other screen uses DEFAULT.
 */
private fun buildNewsIntentConfig(bookmarkRecord: NavHostController): (Intent) -> Unit {
    val currentInitiator = Destination.findByRoute(bookmarkRecord.currentDestination?.route)
    val newsSource = when (currentInitiator) {
        Destination.Main -> NewsEvents.Source.HOME
        Destination.News -> NewsEvents.Source.FULL_LIST
        else -> NewsEvents.Source.DEFAULT
    }
    return { putNewsSource(newsSource, it) }
}
/**
 * Pops back to the latest Main entry, including it, so the re-created Main replaces it.
 */
private fun navigateToMain(navBuilder: NavOptionsBuilder) {
    navBuilder.popUpTo(Destination.Main.route) {
        popUpToInclusiveMain(
            this
        )
    }
}

private fun popUpToInclusiveMain(
    it: PopUpToBuilder
) {
    it.inclusive = true
}
/**
 * Same pop as navigateToMain; used by the search-plus path before searchPlus is pushed.
 */
private fun navigateToMainReplacing(navBuilder: NavOptionsBuilder) {
    navBuilder.popUpTo(Destination.Main.route) {
        popUpToInclusiveMainReplacing(
            this
        )
    }
}

private fun popUpToInclusiveMainReplacing(
    it: PopUpToBuilder
) {
    it.inclusive = true
}
