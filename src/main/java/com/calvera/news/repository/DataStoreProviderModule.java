package com.calvera.news.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DataStoreProviderModule implements Factory {
  /**
   * Static provider for the module's news data store, checked not null.
   */
  public static androidx.datastore.core.DataStore provideDataStore(NewsModule module, Context context) {
    return (androidx.datastore.core.DataStore)Preconditions.checkNotNullFromProvides(module.provideNewsDataStore(context));
  }
}
