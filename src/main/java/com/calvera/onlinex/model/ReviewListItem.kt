/*
 * One list entry; action defaults to ActionData built from base and docNum, with Target.Blank and
 * Position.Unknown.
 */
package com.calvera.onlinex.model

data class ReviewListItem(
    val name: String,
    val rubr: String,
    val base: String,
    val docNum: String,
    val action: Action = Action.ActionData(base, docNum, Target.Blank, Position.Unknown)
)
