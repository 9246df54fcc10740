/*
 * Holds two independent boolean flags, each false unless set at construction.
 */
package com.calvera.app.main.ui.dialogs

data class Badges(
    val controlUnseen: Boolean = false,
    val controlChanges: Boolean = false
)
