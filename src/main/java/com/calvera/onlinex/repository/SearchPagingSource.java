package com.calvera.onlinex.repository;

import androidx.paging.PagingSource;

public abstract class SearchPagingSource extends PagingSource {
    /**
     * Mutable and unsynchronized; it stays null until setPage is first called.
     */
    private SearchPage page;

    public final SearchPage getPage() {
        return this.page;
    }

    public final void setPage(SearchPage searchPage) {
        this.page = searchPage;
    }
}
