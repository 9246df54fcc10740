/*
 * Converts a document group and its items into InfoListGroup and InfoListItem models, copying
 * name, rubr, base and docNum. Group entries that are not DocItemDao are dropped.
 */
package com.calvera.onlinex.api

import app.search.InfoListGroup
import com.calvera.app.daos.DocGroupDao
import com.calvera.app.daos.DocItemDao
import com.calvera.onlinex.model.InfoListItem

fun DocGroupDao.toDocGroup(): InfoListGroup {
    return InfoListGroup(
        name = name,
        items = docItems.filterIsInstance<DocItemDao>().map { it.toDocGroupItem() }
    )
}

fun DocItemDao.toDocGroupItem(): InfoListItem {
    return InfoListItem(
        name = name,
        rubr = rubr,
        base = base,
        docNum = docNum
    )
}
