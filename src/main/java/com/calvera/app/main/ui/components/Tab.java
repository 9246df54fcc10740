/*
 * Three tabs, Main, Fav and History, with a Kotlin EnumEntries list built once from values().
 */
package com.calvera.app.main.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Tab {
    Main,
    Fav,
    History;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
