/*
 * Wraps the root FoldersNode of a folders tree as one value.
 */
package app.search

import com.calvera.onlinex.model.FoldersNode

data class FoldersTree(
    val root: FoldersNode,
)
