/*
 * Abstract type that groups the fragment injector interfaces of the alert dialog, document and
 * news screens with the Hilt fragment component and its view-model and view-component entry
 * points. It declares no members, so an implementation must supply an inject method for each
 * listed interface. HiltBaseFragment casts its generated component to AlertDialogFragmentInjector,
 * one of the interfaces here, so a fragment's injector must stay in this list for such a cast to
 * succeed when the fragment attaches.
 */
package com.calvera.app.core;

import com.calvera.app.doc.access_denied.AccessDeniedDocumentFragmentInjector;
import com.calvera.app.doc.add_to_favorites.AddToFavoritesFragmentInjector;
import com.calvera.app.doc.bookmarks.BookmarksFragmentInjector;
import com.calvera.app.doc.bookmarks.BookmarksSyncFragmentInjector;
import com.calvera.app.doc.changes.ChangesFragmentInjector;
import com.calvera.app.doc.download.DownloadFragmentInjector;
import com.calvera.app.doc.esse.EsseFragmentInjector;
import com.calvera.app.doc.query.QueryFragmentInjector;
import com.calvera.app.doc.toc.TableOfContentsFragmentInjector;
import com.calvera.app.doc.viewer.DocViewSettingsFragmentInjector;
import com.calvera.app.doc.viewer.DocumentViewFragmentInjector;
import com.calvera.news.fragment.ScopesFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentInjectors
        implements AlertDialogFragmentInjector, AccessDeniedDocumentFragmentInjector, AddToFavoritesFragmentInjector,
        BookmarksFragmentInjector, BookmarksSyncFragmentInjector, ChangesFragmentInjector,
        DownloadFragmentInjector, EsseFragmentInjector, QueryFragmentInjector, TableOfContentsFragmentInjector,
        DocViewSettingsFragmentInjector, DocumentViewFragmentInjector, ScopesFragmentInjector,
        FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
}
