/*
 * Each collect of this flow collects the upstream afresh through KeyphraseLoadedCollector, so
 * values are filtered one by one as they arrive, and upstream exceptions and completion pass
 * through unchanged.
 */
package com.calvera.app.doc.viewer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Пропускает из исходного потока только значения [DocState.DocStateHolder]
 */
class KeyphraseLoadedFlow(
    private val upstream: Flow<*>
) : Flow<DocState.DocStateHolder> {

    override suspend fun collect(collector: FlowCollector<DocState.DocStateHolder>) {
        upstream.collect(KeyphraseLoadedCollector(collector))
    }
}
