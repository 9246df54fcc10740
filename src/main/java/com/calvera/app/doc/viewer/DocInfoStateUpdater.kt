/*
 * Publishes a Loaded state holding the DAO and its parsed header into docInfoState.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocInfoDao

internal class DocInfoStateUpdater(
    private val model: DocViewModel,
    private val dao: DocInfoDao
) {
    fun update() {
        model.docInfoState().value = DocState.Loaded(
            dao,
            model.docNameParser.parse(dao.header)
        )
    }
}
