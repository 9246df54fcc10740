package com.calvera.app.main.ui.screens.search_card

import search.SearchSyntax

/**
 * Properties are var, so equals and hashCode use whatever values are current when compared.
 */
data class AutocorrectionState(
    var name: SearchSyntax,
    var text: SearchSyntax
)
