/*
 * Static provider that gets the NewsDatabase from NewsModule.provideNewsDatabase(context) and
 * fails through checkNotNullFromProvides if the result is null.
 */
package com.calvera.news.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class DatabaseProviderModule implements Factory {
  public static NewsDatabase provideDatabase(NewsModule module, Context context) {
    return (NewsDatabase)Preconditions.checkNotNullFromProvides(module.provideNewsDatabase(context));
  }
}
