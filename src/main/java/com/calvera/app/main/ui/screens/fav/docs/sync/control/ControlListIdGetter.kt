/*
 * Holds an unbound reference that reads docId from whichever ControlListItem it is applied to.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem

internal val ID_GETTER: ControlListItem.() -> String = ControlListItem::docId
