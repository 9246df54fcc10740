/*
 * Thrown when a filter matches nothing. The message quotes the filter.
 */
package com.calvera.app.main.ui.screens.query

class NothingFoundException(private val input: String) : IllegalArgumentException("Nothing found for filter: $input")
