/*
 * Holds a mutable Syntax value for the name and for the text.
 */
package com.calvera.app.main.ui.screens.search_card

import app.search.Syntax

data class AutocorrectionState(
    var name: Syntax,
    var text: Syntax
)
