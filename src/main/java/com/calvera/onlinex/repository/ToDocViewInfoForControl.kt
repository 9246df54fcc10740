/*
 * Builds a DocViewInfoForControl from a stored document's fields plus the given paragraph
 * positions, on the Default dispatcher, so building the contents tree runs off the caller's
 * dispatcher.
 */
package com.calvera.onlinex.repository

import com.calvera.app.daos.DocInfoDao
import com.calvera.onlinex.model.DocViewInfoForControl
import com.calvera.onlinex.model.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DocInfoDao.toDocViewInfoForControl(
    positionList: List<Position.Paragraph>
) = withContext(Dispatchers.Default) {
    DocViewInfoForControl(
        isMonitorable, isEditionMonitorable, isDocControlPart, base,
        docNumber.toInt(), header, positionList, buildContentsTree(), dtil
    )
}
