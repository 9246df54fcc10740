package com.calvera.app.retrofit;

/**
 * The home lists the server gives with req=card&instant=1; sent as the "page" parameter.
 */
public enum DocListPageType {
    CODEX,
    INFO,
    REVIEW
}
