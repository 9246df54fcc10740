/*
 * Builds five p_2 values once, at class load, each by handing f_2.b a key, false and one sibling
 * lambda singleton; getters on INSTANCE return them. Each key equals the number that singleton's
 * invoke passes to w_2.U.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

import K.f_2;

import W5.p_2;

public final class BookmarksAndDocsComposables {
    public static final BookmarksAndDocsComposables INSTANCE = new BookmarksAndDocsComposables();

    /**
     * Fields are public and non-final, so reassigning one changes what its getter returns
     * afterwards.
     */
    public static p_2 bookmarkTabLambda = f_2.b(-1172591714, false, BookmarkTabLambda.INSTANCE);

    public static p_2 renameIconLambda = f_2.b(-862991082, false, RenameIconLambda.INSTANCE);

    public static p_2 deleteIconLambda = f_2.b(-278372851, false, DeleteIconLambda.INSTANCE);

    public static p_2 folderIconLambda = f_2.b(-1031335906, false, FolderIconLambda.INSTANCE);

    public static p_2 documentIconLambda = f_2.b(1788396259, false, DocumentIconLambda.INSTANCE);

    public final p_2 getBookmarkTabLambda() {
        return bookmarkTabLambda;
    }

    public final p_2 getRenameIconLambda() {
        return renameIconLambda;
    }

    public final p_2 getDeleteIconLambda() {
        return deleteIconLambda;
    }

    public final p_2 getFolderIconLambda() {
        return folderIconLambda;
    }

    public final p_2 getDocumentIconLambda() {
        return documentIconLambda;
    }
}
