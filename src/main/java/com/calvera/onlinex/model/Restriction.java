/*
 * Three restriction states with NONE first; $ENTRIES holds them in declaration order, which also
 * fixes their ordinals.
 */
package com.calvera.onlinex.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Restriction {
    NONE,
    AVAILABLE,
    NOT_AVAILABLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
