package com.calvera.app.main.ui.components;

import kotlin.enums.a_2;

public enum Tab {
    Main,
    Fav,
    History;
    /**
     * Holds the constants in declaration order, so reordering them changes this order.
     */
    private static final P5.a_2 entries = a_2.a(values());
}
