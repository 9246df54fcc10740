package com.calvera.app.bindings.online

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.util.recordException

/**
 * The loader's error reporter (DocumentLoader.Listener): DocumentApi reports an HTTP 428 here
 * before it retries. AppComponent hands it to the loader.
 */
class LoaderCallbackImpl : DocumentLoader.Listener {
    override fun report(throwable: Throwable) {
        recordException(throwable)
    }
}
