/*
 * Moves the document view to the selected page, given as a paragraph target.
 */
package com.calvera.app.doc.viewer

suspend fun DocumentViewFragment.onPageSelected(page: Int) {
    docView.showTarget(ReadingTarget.Paragraph(page), false)
}
