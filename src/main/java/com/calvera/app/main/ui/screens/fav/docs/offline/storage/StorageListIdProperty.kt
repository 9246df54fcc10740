/*
 * Holds an unbound property reference to StorageListItem.cacheKey that only this file can use.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

private val id = StorageListItem::cacheKey
