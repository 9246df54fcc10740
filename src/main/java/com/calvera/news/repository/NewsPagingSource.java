package com.calvera.news.repository;

import androidx.paging.PagingSource;

public abstract class NewsPagingSource extends PagingSource {
  /**
   * This is a plain field without synchronization. It stays null until setPage is called.
   */
  private NewsListPage page;

  public final NewsListPage getPage() {
    return this.page;
  }

  public final void setPage(NewsListPage newsListPage) {
    this.page = newsListPage;
  }
}
