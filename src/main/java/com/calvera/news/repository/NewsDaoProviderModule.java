package com.calvera.news.repository;

import t5.d_2;

public abstract class NewsDaoProviderModule implements t5.e_2 {
  /**
   * Static provider for the DAO that the module obtains from the database.
   */
  public static NewsDao provideNewsDao(NewsModule module, NewsDatabase database) {
    return (NewsDao)d_2.c(module.provideNewsDao(database));
  }
}
