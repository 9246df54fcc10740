package com.calvera.app.main.ui.screens.search

import androidx.lifecycle.SavedStateHandle
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.TimedEvents

// Kotlin form of SearchArgsKt.java (same binary class), whose callers use these as extensions.

// When the key is absent, the result is null rather than a default option.
fun SavedStateHandle.getActualEdition(): Action.Search.SearchOptions? =
    get<String>("actual_edition")?.let { Action.Search.SearchOptions.fromString(it) }

// A missing key falls back to an empty SearchCard.
fun SavedStateHandle.getQuery(): TreeListQuery =
    get<String>("query")?.let { TreeListQuery.fromEncodedString(it) } ?: TreeListQuery.SearchCard()

// Only a missing key gives UNKNOWN; an unknown name makes valueOf throw IllegalArgumentException.
fun SavedStateHandle.getSearchSource(): TimedEvents.TreeListSource =
    get<String>("search_source")?.let { TimedEvents.TreeListSource.valueOf(it) } ?: TimedEvents.TreeListSource.UNKNOWN
