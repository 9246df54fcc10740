/*
 * Maps the DAO to an EditionList: its current and effective document numbers, plus the nd of each
 * edition.
 */
package com.calvera.onlinex.repository

import app.search.EditionList
import com.calvera.app.daos.DocInfoDao
import com.calvera.app.daos.EditionItemDao

fun DocInfoDao.toDocumentInfo(): EditionList {
    return EditionList(
        current = docNumber,
        actual = effectiveDocNumber,
        list = editions.map { (it as EditionItemDao).nd }
    )
}
