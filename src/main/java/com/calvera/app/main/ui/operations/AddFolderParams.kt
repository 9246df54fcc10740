/*
 * Input for creating a folder; a null parentId has no parent.
 */
package com.calvera.app.main.ui.operations

data class AddFolderParams(val parentId: String?, val name: String)
