package com.calvera.news.repository;

import android.content.Context;

import t5.d_2;

public abstract class DataStoreProviderModule implements t5.e_2 {
  /**
   * Static provider for the module's news data store, passed through d_2.c.
   */
  public static androidx.datastore.core.g_2 provideDataStore(NewsModule module, Context context) {
    return (androidx.datastore.core.g_2)d_2.c(module.provideNewsDataStore(context));
  }
}
