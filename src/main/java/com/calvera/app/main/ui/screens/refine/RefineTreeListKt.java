/*
 * Reads the refine screen's navigation arguments from a SavedStateHandle and turns a source query
 * plus a text query into a Kotlin Result. Each public getter is a pass-through to a private
 * parser. Each parser reads one string key and falls back when the key is absent: the edition
 * becomes null, the source query becomes a default SearchCard, and the search source becomes
 * UNKNOWN. resolveQuery returns a SearchPlus action for Ref2 sources and a failure wrapping
 * IllegalStateException for the FullSearchPlus and SearchCard subtypes.
 */
package com.calvera.app.main.ui.screens.refine;

import androidx.lifecycle.SavedStateHandle;

import com.calvera.onlinex.model.Action;
import com.calvera.onlinex.model.TreeListQuery;
import com.calvera.stat.flurry.TimedEvents;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;

public abstract class RefineTreeListKt {
    /**
     * The result is typed Object, so callers must check it for failure before they use the action.
     */
    public static final Object resolveQuery(TreeListQuery sourceQuery, String query) {
        return buildSearchResult(sourceQuery, query);
    }

    public static final Action.Search.SearchOptions getActualEdition(SavedStateHandle savedStateHandle) {
        return parseActualEdition(savedStateHandle);
    }

    public static final TreeListQuery getSourceQuery(SavedStateHandle savedStateHandle) {
        return parseSourceQuery(savedStateHandle);
    }

    public static final TimedEvents.TreeListSource getSearchSource(SavedStateHandle savedStateHandle) {
        return parseSearchSource(savedStateHandle);
    }

    // Only a Ref2 source can be turned into a SearchPlus action; other sources yield a failed result.
    private static final Object buildSearchResult(TreeListQuery $this$buildSearchResult, String query) {
        Action.SearchPlus searchPlus;
        if ($this$buildSearchResult instanceof TreeListQuery.FullSearchPlus) {
            Result.Companion companion = Result.Companion;
            return Result.b(ResultKt.createFailure(new IllegalStateException("TreeListQuery.FullSearchPlus")));
        }
        if ($this$buildSearchResult instanceof TreeListQuery.Ref2) {
            Result.Companion companion2 = Result.Companion;
            // Only the query text comes from the caller; every other constructor argument is fixed
            // here.
            searchPlus = new Action.SearchPlus(query, null, null, false, 14, null);
            return Result.b(searchPlus);
        }
        if ($this$buildSearchResult instanceof TreeListQuery.SearchCard) {
            Result.Companion companion3 = Result.Companion;
            return Result.b(ResultKt.createFailure(new IllegalStateException("TreeListQuery.SearchCard")));
        }
        // Reached only for a TreeListQuery subtype not matched above, which throws instead of
        // returning a failed Result.
        throw new NoWhenBranchMatchedException();
    }

    private static final Action.Search.SearchOptions parseActualEdition(SavedStateHandle savedStateHandle) {
        // A missing "actual_edition" key gives null, so callers must handle a null edition.
        String str = (String) savedStateHandle.get("actual_edition");
        if (str != null) {
            return Action.Search.SearchOptions.Companion.fromString(str);
        }
        return null;
    }

    private static final TreeListQuery parseSourceQuery(SavedStateHandle savedStateHandle) {
        String str = (String) savedStateHandle.get("from");
        if (str != null) {
            TreeListQuery runtimeQuery = TreeListQuery.Companion.fromString(str);
            // The conditional passes the parsed value through unchanged, so a null from fromString
            // falls to the default below.
            TreeListQuery query = runtimeQuery != null ? runtimeQuery : null;
            if (query != null) {
                return query;
            }
        }
        // Fallback for a missing "from" key or text that fromString cannot parse: a SearchCard
        // built from null fields.
        return new TreeListQuery.SearchCard(null, null, null, null, null, null, 63, null);
    }

    private static final TimedEvents.TreeListSource parseSearchSource(SavedStateHandle savedStateHandle) {
        TimedEvents.TreeListSource valueOf;
        String str = (String) savedStateHandle.get("search_source");
        // Enum.valueOf throws IllegalArgumentException for text that names no constant, so only a
        // missing key yields UNKNOWN.
        return (str == null || (valueOf = TimedEvents.TreeListSource.valueOf(str)) == null) ? TimedEvents.TreeListSource.UNKNOWN : valueOf;
    }
}
