/*
 * Serializable paragraph text with its position, label, offset and vanished labels.
 */
package com.calvera.onlinex.model

import kotlinx.serialization.Serializable

@Serializable
data class TextUnit(
    val position: Position.Paragraph,
    val text: String,
    val label: Int,
    val offset: Int,
    val vanishedLabels: List<Int>
)
