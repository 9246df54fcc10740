/*
 * Forwards document loader events to the reporting helpers: status flags and text messages become
 * custom keys under their key, and failures are recorded as exceptions.
 */
package com.calvera.app.bindings.online

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.util.recordException
import com.calvera.app.util.setCustomKey

class LogDelegateImpl : DocumentLoader.EventListener {

    override fun onStatus(key: String, flag: Boolean) {
        setCustomKey(key, flag)
    }

    override fun onFailure(e: Throwable) {
        recordException(e)
    }

    override fun onMessage(key: String, value: String) {
        setCustomKey(key, value)
    }
}
