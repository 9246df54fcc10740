/*
 * Pairs a folder id with a name that may be null.
 */
package com.calvera.app.main.ui.operations

data class RenameFolderParams(val id: String, val name: String?)
