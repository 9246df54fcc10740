/*
 * Copies the same four fields into ReviewListItem, and filters out group entries that are not
 * DocItemDao.
 */
package com.calvera.onlinex.api

import com.calvera.app.daos.DocGroupDao
import com.calvera.app.daos.DocItemDao
import com.calvera.onlinex.model.ReviewListItem

fun DocItemDao.toModelItem() = ReviewListItem(
    name = name,
    rubr = rubr,
    base = base,
    docNum = docNum,
)

fun DocGroupDao.toModelItems() = docItems.filterIsInstance<DocItemDao>().map { it.toModelItem() }
