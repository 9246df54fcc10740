package com.calvera.app.main.ui.screens.refine

import androidx.lifecycle.SavedStateHandle
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.TimedEvents

// Kotlin form of RefineTreeListKt.java (same binary class): Java cannot build the Result it returns.

// Only a Ref source can be turned into a SearchPlus action; other sources yield a failed result.
fun resolveQuery(sourceQuery: TreeListQuery, query: String): Result<Action> = when (sourceQuery) {
    is TreeListQuery.FullSearchPlus -> Result.failure(IllegalStateException("TreeListQuery.FullSearchPlus"))
    // Only the query text is set; the other SearchPlus fields keep their defaults.
    is TreeListQuery.Ref -> Result.success(Action.SearchPlus(query))
    is TreeListQuery.SearchCard -> Result.failure(IllegalStateException("TreeListQuery.SearchCard"))
}

// When the key is absent, the result is null rather than a default option.
fun getActualEdition(savedStateHandle: SavedStateHandle): Action.Search.SearchOptions? =
    savedStateHandle.get<String>("actual_edition")?.let { Action.Search.SearchOptions.fromString(it) }

// A missing key falls back to an empty SearchCard.
fun getSourceQuery(savedStateHandle: SavedStateHandle): TreeListQuery =
    savedStateHandle.get<String>("from")?.let { TreeListQuery.fromEncodedString(it) } ?: TreeListQuery.SearchCard()

// Only a missing key gives UNKNOWN; an unknown name makes valueOf throw IllegalArgumentException.
fun getSearchSource(savedStateHandle: SavedStateHandle): TimedEvents.TreeListSource =
    savedStateHandle.get<String>("search_source")?.let { TimedEvents.TreeListSource.valueOf(it) }
        ?: TimedEvents.TreeListSource.UNKNOWN
