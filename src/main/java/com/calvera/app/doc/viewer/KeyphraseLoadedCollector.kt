/*
 * Wraps a collector so that only DocState.DocStateHolder values reach it, and any other value,
 * including null, is dropped without error.
 */
package com.calvera.app.doc.viewer

import kotlinx.coroutines.flow.FlowCollector

class KeyphraseLoadedCollector(
    private val collector: FlowCollector<DocState.DocStateHolder>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is DocState.DocStateHolder) {
            collector.emit(value)
        }
    }
}
