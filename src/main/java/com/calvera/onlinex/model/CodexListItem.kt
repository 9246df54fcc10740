/*
 * Describes a codex list entry whose default action targets docNum in base, with
 * BlankActualEdition and an Unknown position.
 */
package com.calvera.onlinex.model

data class CodexListItem(val name: String,
                         val rubr: String,
                         val base: String,
                         val docNum: String,
                         val action: Action = Action.ActionData(base, docNum, Target.BlankActualEdition, Position.Unknown))
