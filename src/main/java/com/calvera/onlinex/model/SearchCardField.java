/*
 * Six searchable card fields, NAME through DATE, which $ENTRIES exposes in declaration order.
 */
package com.calvera.onlinex.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SearchCardField {
    NAME,
    TEXT,
    CATEGORY,
    AUTHORITY,
    NUMBER,
    DATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
