/*
 * Carries the inputs for a document-control step: enable flags for the base, the document and
 * fragments, document identity, header, paragraph positions and contents tree. controlType
 * defaults to PROMPT, while forceReplace and dryRun default to false.
 */
package com.calvera.onlinex.model

import app.search.ContentsTree
import com.calvera.app.daos.DocItemDao

data class DocViewInfoForControl(
    val enabledForBase: Boolean,
    val enabledForDocument: Boolean,
    val enabledForFragments: Boolean,
    val base: String,
    val docnumber: Int,
    val header: String,
    val positionList: List<Position.Paragraph>,
    val contentsTree: ContentsTree,
    val dtil: DocItemDao.DocTypeInList,
    val controlType: ControlType = ControlType.PROMPT,
    val forceReplace: Boolean = false,
    val dryRun: Boolean = false
) {
    enum class ControlType {
        PROMPT, DOCUMENT, FRAGMENT
    }
}
