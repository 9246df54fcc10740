package com.calvera.app.doc.add_to_favorites

import app.search.ControlResult

/**
 * The sheets the add-to-favourites dialog stacks (AddToFavoritesFragmentKt.NotEmpty): Hidden is the
 * root tabbed sheet, the others are opened over it or replace it.
 */
internal sealed class PromptAction {
    data object Hidden : PromptAction()

    data object SelectBookmarkFolder : PromptAction()

    data object NewFolder : PromptAction()

    data class ChooseControlType(val prompt: ControlResult.PromptControlType) : PromptAction()

    data class ReplaceControl(val prompt: ControlResult.PromptReplace) : PromptAction()
}
