/*
 * Recent-search storage contract: a suspending save of one query, a suspending bulk remove, and
 * five observers that each return a v_2 stream.
 */
package com.calvera.onlinex.api;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.v_2;

public interface RecentSearchStore {

    v_2 observeAll();

    v_2 observeCount();

    Object saveSearch(String query, Continuation continuation);

    v_2 observeSuggestions();

    v_2 observeHistory();

    Object removeSearches(Set searchInfo, Continuation continuation);

    v_2 observeRecent();

}
