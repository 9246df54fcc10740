/*
 * Node of a folders tree, where level gives the depth, parentId links upward and
 * foldersInGroupList holds the children, which may be null.
 */
package com.calvera.onlinex.model

import java.time.OffsetDateTime

data class FoldersNode(val id: String?,
                       val type: Type,
                       val date: OffsetDateTime?,
                       val parentId: String?,
                       val title: String,
                       val level: Int,
                       val foldersInGroupList: List<FoldersNode>?) {
    enum class Type {
        FOLDER, GROUP, ROOT
    }
}
