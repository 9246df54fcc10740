/*
 * Calls the superclass first and returns its result unchanged, so console handling is not altered;
 * only ERROR-level messages additionally become a RuntimeException whose text is the console
 * message.
 */
package com.calvera.app.doc.viewer.kitkat

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.calvera.app.util.recordException

/**
 * Reports JavaScript console errors as recorded exceptions.
 */
internal class ConsoleLogChromeClient internal constructor() : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val res = super.onConsoleMessage(consoleMessage)
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            recordException(RuntimeException(consoleMessage.message()))
        }
        return res
    }
}
