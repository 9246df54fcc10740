/*
 * Package-private two-valued state, ENABLED or DISABLED, with a Kotlin entries list built from
 * values().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum ControlButtonState {
    ENABLED, DISABLED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
