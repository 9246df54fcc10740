package com.calvera.app.daos

/**
 * A downloaded file as the download screen keeps it: the file name, the path it was saved to, and
 * the content type the server gave.
 */
data class FileInfo(val name: String, val filepath: String, val contentType: String)
