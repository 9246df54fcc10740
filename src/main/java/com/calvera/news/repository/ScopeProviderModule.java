package com.calvera.news.repository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ScopeProviderModule implements Factory {
  /**
   * Static provider that hands back the module's new scope, checked not null.
   */
  public static CoroutineScope provideScope(NewsModule module) {
    return (CoroutineScope)Preconditions.checkNotNullFromProvides(module.provideScope());
  }
}
