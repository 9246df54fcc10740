package com.calvera.news.repository;

import kotlinx.coroutines.L_2;

import t5.d_2;

public abstract class ScopeProviderModule implements t5.e_2 {
  /**
   * Static provider that hands back the module's new scope, passed through d_2.c.
   */
  public static L_2 provideScope(NewsModule module) {
    return (L_2)d_2.c(module.createScope());
  }
}
