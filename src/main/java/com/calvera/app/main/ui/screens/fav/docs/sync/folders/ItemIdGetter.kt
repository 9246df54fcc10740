package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import com.calvera.onlinex.model.FoldersListItem

// Key of a folder list item.
val itemIdGetter = FoldersListItem::id
