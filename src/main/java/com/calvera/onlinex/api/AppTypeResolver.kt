/*
 * Classifies a link string by its prefix as email, storage attachment, or browser.
 */
package com.calvera.onlinex.api

import com.calvera.onlinex.model.Action

fun String.toAppType(): Action.AppType = when {
    startsWith("mailto:") -> Action.AppType.EMAIL_COMPOSER
    startsWith("https://storage.example/") -> Action.AppType.ATTACHMENT_VIEWER
    else -> Action.AppType.BROWSER
}
