/*
 * Turns dictionary and card DAO data into search-layer values. toDictItems wraps every dictionary
 * item in a Dict query carrying the filter text, and getCardFieldValue reads one fixed card field
 * per request type.
 */
package com.calvera.onlinex.api

import app.search.DictList
import com.calvera.app.daos.CardDao
import com.calvera.app.daos.DictDao
import com.calvera.onlinex.model.DictListItem
import com.calvera.onlinex.model.DictRequestType
import com.calvera.onlinex.model.TreeListQuery

fun DictDao.toDictItems(filter: String): DictList {
    // Only the item whose index equals mostRelevantIndex is flagged; an index outside the list
    // flags none.
    val list = (items as List<DictDao.DictItemDao>).mapIndexed { idx, item ->
        val query = TreeListQuery.SearchCard.Dict(item.text, item.fullText, filter)
        DictListItem(
            data = query,
            text = item.text,
            isMostRelevant = idx == mostRelevantIndex
        )
    }
    return DictList(list, mostRelevantIndex)
}

/**
 * Yields null when getField finds no such field.
 */
fun DictRequestType.getCardFieldValue(cardDao: CardDao): String? {
    return when (this) {
        DictRequestType.CATEGORY -> cardDao.getField("COMMON_VID_DOC")?.number
        DictRequestType.AUTHORITY -> cardDao.getField("COMMON_ORGAN")?.number
        DictRequestType.NUMBER -> cardDao.getField("COMMON_NUMBER")?.number
    }
}
