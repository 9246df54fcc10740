/*
 * Static Dagger provision helper that asks the module for a BookmarksDao built from the given
 * DocumentLoader. checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.bookmarks.BookmarksDao;

import dagger.internal.Preconditions;

public abstract class ProvideBookmarksDao implements Factory {
    public static BookmarksDao provideBookmarksDao(OnlineModule module,
                                                   DocumentLoader contentLoader) {
        return (BookmarksDao) Preconditions.checkNotNullFromProvides(module.provideBookmarksDao(contentLoader));
    }
}
