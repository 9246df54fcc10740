/*
 * Three target values, Blank, Self and BlankActualEdition, which $ENTRIES exposes in that order.
 */
package com.calvera.onlinex.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Target {
    Blank,
    Self,
    BlankActualEdition;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
