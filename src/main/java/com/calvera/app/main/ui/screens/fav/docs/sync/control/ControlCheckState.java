/*
 * Three check states, GONE first, then CHECKED and UNCHECKED, with a Kotlin entries list built
 * from values().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ControlCheckState {
    GONE, CHECKED, UNCHECKED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
