/*
 * Input for creating a group, optionally with a folders tree.
 */
package com.calvera.app.main.ui.operations

import app.search.FoldersTree

data class AddGroupParams(val parentId: String?, val name: String, val foldersTree: FoldersTree?)
