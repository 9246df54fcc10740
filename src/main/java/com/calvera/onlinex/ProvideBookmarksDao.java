package com.calvera.onlinex;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.bookmarks.BookmarksDao;

import t5.d_2;

/**
 * The DAO is built from the caller's DocumentLoader; no other input reaches provideBookmarksDao.
 */
public abstract class ProvideBookmarksDao implements t5.e_2 {
    public static BookmarksDao provideBookmarksDao(OnlineModule module,
                                                   DocumentLoader contentLoader) {
        return (BookmarksDao) d_2.c(module.provideBookmarksDao(contentLoader));
    }
}
