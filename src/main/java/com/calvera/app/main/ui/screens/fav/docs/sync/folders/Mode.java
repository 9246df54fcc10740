/*
 * Two modes, READ and EDIT, with a Kotlin entries list built from values().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Mode {
    READ, EDIT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
