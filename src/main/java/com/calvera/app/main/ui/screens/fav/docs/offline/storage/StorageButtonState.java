/*
 * Package-private enum of three constants, declaring no fields or methods.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage;

enum StorageButtonState {
    GONE,
    SELECT,
    DELETE,
}
