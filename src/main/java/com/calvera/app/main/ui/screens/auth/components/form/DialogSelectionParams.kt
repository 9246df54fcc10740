/*
 * Bundles a selection dialog's title, its options mapped to boolean flags, and two keys.
 */
package com.calvera.app.main.ui.screens.auth.components.form

data class DialogSelectionParams(
    val keyForChoseByDialog: String = "",
    val highlightInMap: String? = null,
    val title: String = "",
    val inputMap: Map<String, Boolean> = emptyMap()
)
