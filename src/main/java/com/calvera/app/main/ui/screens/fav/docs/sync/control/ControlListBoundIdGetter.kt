/*
 * Returns a function bound to this item that reads its docId each time it is called.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem

internal fun ControlListItem.boundIdGetter(): () -> String = this::docId
