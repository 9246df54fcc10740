/*
 * Contract for listing scope items, reading the selected scope keys as strings, and toggling a
 * scope.
 */
package com.calvera.news.repository;

import com.calvera.news.retrofit.model.ScopeListItem;

import java.util.List;
import java.util.Set;

public interface ScopeRepository {
  List<ScopeListItem> getScopes();

  Set<String> getSelectedScopes();

  ScopeListItem toggleScope(ScopeListItem scope);
}
