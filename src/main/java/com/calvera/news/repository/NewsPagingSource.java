/*
 * Abstract PagingSource keyed by NewsListPage and yielding NewsListItem; it holds a settable
 * current page and leaves loading to subclasses.
 */
package com.calvera.news.repository;

import androidx.paging.PagingSource;

import com.calvera.news.retrofit.model.NewsListItem;

public abstract class NewsPagingSource extends PagingSource<NewsListPage, NewsListItem> {
  /**
   * Null until setPage is called.
   */
  private NewsListPage page;

  public final NewsListPage getPage() {
    return this.page;
  }

  public final void setPage(NewsListPage newsListPage) {
    this.page = newsListPage;
  }
}
