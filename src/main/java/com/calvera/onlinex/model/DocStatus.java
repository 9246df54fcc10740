/*
 * Document statuses: DEFAULT first, then five constants named with Russian phrases. $ENTRIES keeps
 * this declaration order.
 */
package com.calvera.onlinex.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocStatus {
    DEFAULT,
    Документ_утратил_силу_или_отменен,
    Документ_не_вступил_в_силу,
    Недействующая_редакция,
    Редакция_с_изменениями_не_вступившими_в_силу,
    Документ_не_применяется;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
