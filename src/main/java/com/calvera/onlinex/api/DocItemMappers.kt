/*
 * Maps a group's DocItemDao entries to CodexListItem with the same four fields, skipping entries
 * of any other type.
 */
package com.calvera.onlinex.api

import com.calvera.app.daos.DocGroupDao
import com.calvera.app.daos.DocItemDao
import com.calvera.onlinex.model.CodexListItem

fun DocGroupDao.toDocItems() = docItems.filterIsInstance<DocItemDao>().map { it.toDocItem() }

fun DocItemDao.toDocItem() = CodexListItem(
    name = name,
    rubr = rubr,
    base = base,
    docNum = docNum,
)
