/*
 * Names the kinds of folder, bookmark, document and list changes as fixed constants, with a Kotlin
 * entries list built from values().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OperationType {
    FOLDER_ADD,
    FOLDER_RENAME,
    FOLDER_DELETE,
    BOOKMARK_UPDATE,
    BOOKMARK_DELETE,
    DOCUMENT_DELETE,
    LIST_DELETE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
