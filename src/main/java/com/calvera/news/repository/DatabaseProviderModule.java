package com.calvera.news.repository;

import android.content.Context;

import t5.d_2;

public abstract class DatabaseProviderModule implements t5.e_2 {
  /**
   * Static provider for the module's news database built from the context.
   */
  public static NewsDatabase provideDatabase(NewsModule module, Context context) {
    return (NewsDatabase)d_2.c(module.provideNewsDatabase(context));
  }
}
