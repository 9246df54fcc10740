/*
 * Argument error with the fixed message "Incorrect date range" and no other state.
 */
package com.calvera.app.main.ui.screens.search_card;

public final class BadDateException extends IllegalArgumentException {
    public BadDateException() {
        super("Incorrect date range");
    }
}
