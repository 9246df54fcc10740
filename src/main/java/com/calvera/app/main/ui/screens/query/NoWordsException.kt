/*
 * Thrown when the input contains no words. The message includes the input.
 */
package com.calvera.app.main.ui.screens.query

class NoWordsException(private val input: String) : IllegalArgumentException("No words in input: $input")
