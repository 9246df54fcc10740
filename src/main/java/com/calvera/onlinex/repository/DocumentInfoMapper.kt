package com.calvera.onlinex.repository

import app.search.EditionList
import com.calvera.app.daos.DocInfoDao

/**
 * Each edition keeps only its nd.
 */
fun DocInfoDao.toDocumentInfo(): EditionList {
    return EditionList(
        current = docNumber,
        base = docNumberForActualEdition,
        editions = editions.map { it.nd }
    )
}
