package com.calvera.onlinex.usecase

/**
 * A factory of hints for one search-card field: the user's and the server's hints, as any
 * SearchUseCase gives them.
 */
typealias HintsFactory = SearchUseCase
