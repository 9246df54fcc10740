package com.calvera.app.main.ui.screens.auth.components.form

import com.calvera.app.main.ui.screens.auth.models.DropDownListItem

/**
 * The drop-down list the form has open (AuthFormContent builds it): the field's id, its selected
 * item id (null when none), the field's title, and the items by id.
 */
data class DropDownState(
    val id: String,
    val value: String?,
    val title: String,
    val items: Map<String, DropDownListItem>,
)
