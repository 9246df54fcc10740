/*
 * Guesses a MIME type from a URL's extension, the content resolver or a file name's extension, and
 * falls back to application/octet-stream when none of them is known.
 */
package com.calvera.app.util

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap

fun Context.resolveMimeType(
    urlOrFilename: String? = null,
    uri: Uri? = null,
    nameOrPath: String? = null
): String {
    // 1) websites typical way
    val byUrl = urlOrFilename
        ?.takeIf { it.isNotEmpty() }
        ?.let { MimeTypeMap.getFileExtensionFromUrl(it) }
        ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

    // 2) Проверка по Content-Type
    val byCR = uri?.let { contentResolver.getType(it) }

    // 3) Проверка по имени файла
    val byName = nameOrPath
        ?.takeIf { it.isNotEmpty() }
        ?.substringAfterLast('.', "")
        ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

    // The first non-null result wins in the order URL, resolver, name, so a resolver type is used
    // only when the URL gives nothing.
    return byUrl ?: byCR ?: byName ?: "application/octet-stream"
}

/**
 * A path with no dot yields an empty extension, so the lookup fails and the fallback is returned;
 * an empty type is also treated as unknown.
 */
fun mimeTypeOf(filepath: String): String =
    MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(filepath.substringAfterLast('.', ""))
        ?.takeIf { it.isNotEmpty() }
        ?: "application/octet-stream"
