/*
 * Sets the view model's document info state to the Error state.
 */
package com.calvera.app.doc.viewer

internal class BookmarkPosErrorUpdater(private val model: DocViewModel) {
    fun update() {
        model.docInfoState().value = DocState.Error
    }
}
