/*
 * Opens the table of contents by dispatching a button-click action with the current contents item.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.Action

internal suspend fun DocViewerActivity.onTableOfContents() {
    // The item is null when documentViewFragment is absent.
    docViewerActionHandler.dispatch(
        Action.OpenDocInfo(Action.OpenDocInfo.Type.TABLE_OF_CONTENTS),
        ViewerActionHandler.ViewerEvent.ButtonClick(documentViewFragment?.getCurrentContentsItem())
    )
}
