/*
 * Input for deleting several folders by their ids; idList simply returns ids.
 */
package com.calvera.app.main.ui.operations

import app.search.FoldersTree

data class DeleteFoldersParams(val ids: List<String>, val foldersTree: FoldersTree?) {
    val idList: List<String> get() = ids
}
