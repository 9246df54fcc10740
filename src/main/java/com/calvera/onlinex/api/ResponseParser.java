package com.calvera.onlinex.api;

import app.search.DocName;

/**
 * Turns one raw response string into a DocName; implementations decide empty-input handling.
 */
public interface ResponseParser {
    DocName parse(String response);
}
