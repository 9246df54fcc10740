/*
 * Four folder and group change kinds; FOLDER_ADD has ordinal 2 here but 0 in the
 * bookmarks_and_docs OperationType.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OperationType {
    FOLDER_RENAME,
    FOLDER_DELETE,
    FOLDER_ADD,
    GROUP_ADD;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
