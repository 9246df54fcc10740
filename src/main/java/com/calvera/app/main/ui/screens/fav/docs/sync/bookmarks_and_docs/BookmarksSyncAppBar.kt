/*
 * Lets the app bar's navigation icon be passed as a plain composable lambda. modeState is read on
 * each composition, so a mode change redraws the icon.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.calvera.app.main.ui.components.BackIconButton
import com.calvera.app.main.ui.components.CloseIconButton

internal class BookmarksSyncAppBar(
    private val model: BookmarksSyncScreenViewModel,
    private val modeState: State<ModeState>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = drawAppBar()

    @Composable
    fun drawAppBar(): Unit = if (modeState.value.mode == Mode.EDIT)
        CloseIconButton(model::exitEditMode)
    else
        BackIconButton()
}
