/*
 * Two-valued selection flag; getValue gives "True" or "False", while toString still gives TRUE or
 * FALSE.
 */
package com.calvera.stat.flurry;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Events$Selected {
    TRUE("True"),
    FALSE("False");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    Events$Selected(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
