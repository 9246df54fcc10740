/*
 * Builds one p_2 at class load from FavDocMoveIconLambda.INSTANCE via f_2.b, read back through
 * getIconLambda.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components;

import K.f_2;

import W5.p_2;

public final class FavDocListItemComposables {
    public static final FavDocListItemComposables INSTANCE = new FavDocListItemComposables();

    /**
     * Same key that FavDocMoveIconLambda.invoke passes to w_2.U.
     */
    public static p_2 iconLambda = f_2.b(-601889898, false, FavDocMoveIconLambda.INSTANCE);

    public final p_2 getIconLambda() {
        return iconLambda;
    }
}
