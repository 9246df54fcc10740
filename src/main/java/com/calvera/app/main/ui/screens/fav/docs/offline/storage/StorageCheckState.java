/*
 * Package-private three-constant enum, visible only within this storage package.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage;

enum StorageCheckState {
    GONE,
    CHECKED,
    UNCHECKED,
}
