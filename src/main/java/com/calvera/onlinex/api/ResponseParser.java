package com.calvera.onlinex.api;

import data.ItemName;

/**
 * Turns one raw response string into an ItemName; implementations decide empty-input handling.
 */
public interface ResponseParser {
    ItemName parse(String response);
}
