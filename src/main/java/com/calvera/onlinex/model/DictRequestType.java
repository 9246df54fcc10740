/*
 * Three request kinds that $ENTRIES lists in declaration order: CATEGORY, AUTHORITY, NUMBER.
 */
package com.calvera.onlinex.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DictRequestType {
    CATEGORY,
    AUTHORITY,
    NUMBER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
