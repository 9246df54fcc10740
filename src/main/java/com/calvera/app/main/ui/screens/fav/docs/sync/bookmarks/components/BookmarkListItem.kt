/*
 * Renders one bookmark as a swipeable row. The front is a tappable ListItem showing the bookmark's
 * name, and the underlay holds two buttons. Taps, long presses and both underlay buttons pass the
 * bookmark to caller callbacks, and some also pass the tree root. Only the openGroup button also
 * resets the shared draggableListState.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.buildAnnotatedString
import com.calvera.app.main.ui.components.DraggableContainer
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.DraggableUnderlayButtons
import com.calvera.app.main.ui.components.ListItem
import com.calvera.app.main.ui.components.ListItemTitle
import com.calvera.app.main.ui.components.underlayWidthOne
import com.calvera.app.main.ui.components.underlayWidthSum
import com.calvera.app.main.ui.components.underlayWidthTwo
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.BookmarkItem as Bookmark
import app.search.BookmarkTreeItem as TreeRoot

/**
 * onLongClick has no default, so every caller must supply it; the other three callbacks default to
 * doing nothing. A plain tap on the row goes to onClick, while onItemClick is reached only through
 * the underlay's openActions button.
 */
@Composable
fun BookmarkListItem(
  modifier: Modifier,
  draggableListState: NullableStatePair,
  enabled: Boolean,
  root: TreeRoot,
  data: Bookmark,
  onItemClick: (Bookmark) -> Unit = {},
  onAction: (TreeRoot, Bookmark) -> Unit = { _, _ -> },
  onClick: (Bookmark) -> Unit = {},
  onLongClick: (TreeRoot, Bookmark) -> Unit
) {
  // The container key is the bookmark id with a prefix, so an id of 42 yields "bookmark_42".
  DraggableContainer(
    modifier,
    draggableListState,
    underlayWidthSum,
    back = {
      DraggableUnderlayButtons(
        underlayWidthOne = underlayWidthOne,
        underlayWidthTwo = underlayWidthTwo,
        // runs the action, then resets the swipe state
        openGroup = { onAction(root, data) }.runBoth(
          { draggableListState.reset() }
        ),
        openActions = { onItemClick(data) },
      )
    },
    front = {
      ListItem(
        Modifier
          .fillMaxWidth()
          .combinedClickable(
            onLongClick = { onLongClick(root, data) },
            onClick = { onClick(data) },
          )
          .semantics { contentDescription = "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0430" },
        enabled = enabled,
      ) {
        // The title holds only the bookmark name with no styling and wraps to at most three lines.
        ListItemTitle(
          Modifier.fillMaxWidth(),
          buildAnnotatedString { append(data.name) },
          maxLines = 3,
        )
      }
    },
    key = "bookmark_" + data.id,
  )
}
