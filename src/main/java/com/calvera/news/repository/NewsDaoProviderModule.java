/*
 * Static provider that gets the NewsDao from NewsModule.provideNewsDao(database) and rejects a
 * null result through checkNotNullFromProvides.
 */
package com.calvera.news.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class NewsDaoProviderModule implements Factory {
  public static NewsDao provideNewsDao(NewsModule module, NewsDatabase database) {
    return (NewsDao)Preconditions.checkNotNullFromProvides(module.provideNewsDao(database));
  }
}
