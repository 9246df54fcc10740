/*
 * Builds Intents for the main, search and search-plus screens without starting them, so callers
 * must pass the returned Intent to startActivity themselves.
 */
package com.calvera.app.main.ui.navigation

import android.content.Context
import android.content.Intent
import com.calvera.app.main.MainActivity
import com.calvera.app.main.SearchActivity
import com.calvera.app.main.SearchPlusActivity
import com.calvera.app.util.copyIntentExtras
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.TimedEvents

/**
 * With clearTask the activity starts in a fresh task that replaces every existing one; otherwise
 * CLEAR_TOP removes the activities above an existing MainActivity in the back stack. Extras from
 * `from` are copied before the flags are set.
 */
fun Context.openMainActivity(from: Intent? = null, clearTask: Boolean = false) = Intent(this, MainActivity::class.java).apply {
    if (from != null) {
        copyIntentExtras(from)
    }
    if (clearTask) {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    } else {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}

fun Context.openSearch(
    query: TreeListQuery,
    docOpenSourceType: DocOpenSourceType,
    searchSource: TimedEvents.TreeListSource,
    searchOptions: Action.Search.SearchOptions?
) = Intent(this, SearchActivity::class.java).apply {
    // The query and the search options travel as encoded strings, and the enums as their names, so
    // the receiver has to decode them and call valueOf on the same enum types.
    putExtra("query", query.toEncodedString())
    putExtra("doc_open_source_type", docOpenSourceType.name)
    putExtra("search_source", searchSource.name)
    if (searchOptions != null) {
        putExtra("actual_edition", searchOptions.toEncodedString())
    }
}

fun Context.openSearchPlus(type: Action.SearchPlus.QueryType, query: String? = null, preset: Int? = null, from: Intent? = null) =
    Intent(this, SearchPlusActivity::class.java).apply {
        if (from != null) {
            // Extras are copied first, so the type, query and preset set below overwrite any keys
            // of the same name that came from `from`.
            copyIntentExtras(from)
        }
        putExtra("type", type.name)
        if (query != null) {
            putExtra("query", query)
        }
        if (preset != null) {
            putExtra("preset", preset)
        }
    }
