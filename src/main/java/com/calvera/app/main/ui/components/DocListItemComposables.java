/*
 * Holds one shared p_2, created once in the static initializer by f_2.b from
 * DocListItemComposableLambda.INSTANCE and the key 613145662.
 */
package com.calvera.app.main.ui.components;

import K.f_2;

import W5.p_2;

public final class DocListItemComposables {
    public static final DocListItemComposables INSTANCE = new DocListItemComposables();
    /**
     * Public and not final, so any code can replace it; getListItemComposable returns whatever
     * value it holds at that moment.
     */
    public static p_2 listItemComposable;

    public final p_2 getListItemComposable() {
        return listItemComposable;
    }

    static {
        listItemComposable = f_2.b(613145662, false, DocListItemComposableLambda.INSTANCE);
    }
}
