/*
 * Passes the selected paragraph position on to the fragment's onParagraphSelected, unchanged.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.Position

fun DocumentViewFragment.onParagraphSelected(value: Position.Paragraph) {
    onParagraphSelected(value)
}
