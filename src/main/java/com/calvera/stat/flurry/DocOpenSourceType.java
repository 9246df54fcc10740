/*
 * Places a document can be opened from, each carrying a label that toString returns in place of
 * the constant name.
 */
package com.calvera.stat.flurry;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocOpenSourceType {
    QS("QS"),
    CARD("Card"),
    FAV("Fav"),
    LAST("Last"),
    POP("Pop"),
    LINK("Link"),
    UPDATE("UpdatingDocuments"),
    NEWS("News"),
    UNKNOWN("Unknown");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String label;

    DocOpenSourceType(String label) {
        this.label = label;
    }

    /**
     * For example, UPDATE prints as UpdatingDocuments and CARD prints as Card.
     */
    @Override
    public String toString() {
        return this.label;
    }
}
