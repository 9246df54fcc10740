/*
 * Returns a bound reference that reads the given item's cacheKey each time it is called.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

private fun id(item: StorageListItem): () -> String = item::cacheKey
