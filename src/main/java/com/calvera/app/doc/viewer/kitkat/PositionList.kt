/*
 * Holds Position values in MatchListHolder's items, which are filled once during construction. The
 * companion keeps one shared default that wraps the root page's paragraph.
 */
package com.calvera.app.doc.viewer.kitkat

import com.calvera.app.doc.viewer.MatchListHolder
import com.calvera.online.utils.PathSegment
import com.calvera.onlinex.model.Position

class PositionList(positionList: List<Position>) : MatchListHolder(
) {
    init {
        items.addAll(positionList)
    }

    constructor(position: Position.Paragraph) : this(listOf(position))

    companion object {
        // Built once and returned by every getDefaultInstance call, so all callers share its
        // items.
        private val defaultInstance = PositionList(Position.Paragraph(PathSegment.ROOT.pageNumber))

        fun getDefaultInstance(): PositionList {
            return defaultInstance
        }
    }
}
