/*
 * Reads the search screen's navigation arguments from a SavedStateHandle: the edition options, the
 * tree-list query and the search source. Each public getter delegates to a private parser. Each
 * parser reads one string key and supplies a fallback when the key is absent. The parsers match
 * the refine screen's, except that the query comes from the "query" key.
 */
package com.calvera.app.main.ui.screens.search;

import androidx.lifecycle.SavedStateHandle;

import com.calvera.onlinex.model.Action;
import com.calvera.onlinex.model.TreeListQuery;
import com.calvera.stat.flurry.TimedEvents;

public abstract class SearchArgsKt {
    public static final Action.Search.SearchOptions getActualEdition(SavedStateHandle savedStateHandle) {
        return parseActualEdition(savedStateHandle);
    }

    public static final TreeListQuery getQuery(SavedStateHandle savedStateHandle) {
        return parseQuery(savedStateHandle);
    }

    public static final TimedEvents.TreeListSource getSearchSource(SavedStateHandle savedStateHandle) {
        return parseSearchSource(savedStateHandle);
    }

    private static final Action.Search.SearchOptions parseActualEdition(SavedStateHandle savedStateHandle) {
        String str = (String) savedStateHandle.get("actual_edition");
        if (str != null) {
            return Action.Search.SearchOptions.Companion.fromString(str);
        }
        return null;
    }

    private static final TreeListQuery parseQuery(SavedStateHandle savedStateHandle) {
        String str = (String) savedStateHandle.get("query");
        if (str != null) {
            TreeListQuery runtimeQuery = TreeListQuery.Companion.fromString(str);
            // A null from fromString, like a missing key, leads to the default SearchCard below.
            TreeListQuery query = runtimeQuery != null ? runtimeQuery : null;
            if (query != null) {
                return query;
            }
        }
        return new TreeListQuery.SearchCard(null, null, null, null, null, null, 63, null);
    }

    private static final TimedEvents.TreeListSource parseSearchSource(SavedStateHandle savedStateHandle) {
        TimedEvents.TreeListSource valueOf;
        String str = (String) savedStateHandle.get("search_source");
        // Text that names no TreeListSource constant makes valueOf throw rather than return
        // UNKNOWN.
        return (str == null || (valueOf = TimedEvents.TreeListSource.valueOf(str)) == null) ? TimedEvents.TreeListSource.UNKNOWN : valueOf;
    }
}
