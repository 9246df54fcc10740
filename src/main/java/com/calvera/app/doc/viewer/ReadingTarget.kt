/*
 * Names where to open a document: a stored fragment or a paragraph; the Int constructor wraps a
 * paragraph number.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.FragmentListDao
import com.calvera.onlinex.model.Position

sealed class ReadingTarget {
    data class Fragment(val fragment: FragmentListDao.FragmentDao) : ReadingTarget()
    data class Paragraph(val paragraph: Position.Paragraph) : ReadingTarget() {
        constructor(paragraphNum: Int): this(Position.Paragraph(paragraphNum))
    }
}
