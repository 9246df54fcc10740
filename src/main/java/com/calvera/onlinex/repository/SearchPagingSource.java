/*
 * Abstract PagingSource of SearchItem keyed by SearchPage that also carries one settable
 * SearchPage.
 */
package com.calvera.onlinex.repository;

import androidx.paging.PagingSource;

import app.search.SearchItem;

public abstract class SearchPagingSource extends PagingSource<SearchPage, SearchItem> {
    /**
     * Null until setPage is first called.
     */
    private SearchPage page;

    public final SearchPage getPage() {
        return this.page;
    }

    public final void setPage(SearchPage searchPage) {
        this.page = searchPage;
    }
}
