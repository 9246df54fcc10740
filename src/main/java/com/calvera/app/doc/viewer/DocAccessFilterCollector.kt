package com.calvera.app.doc.viewer

import search.DocAccess
import kotlinx.coroutines.flow.FlowCollector

internal class DocAccessFilterCollector(
    private val downstream: FlowCollector<Pair<DocAccess?, DocAccess?>>
) : FlowCollector<Pair<DocAccess?, DocAccess?>> {
    // Passes only a change from allowed and unrestricted access to allowed but restricted access.
    override suspend fun emit(value: Pair<DocAccess?, DocAccess?>) {
        val (previous, current) = value
        // A null on either side drops the pair, so the first pair, whose previous value is null,
        // never passes.
        if (previous != null && current != null &&
            previous.isAllowed && !previous.isRestricted &&
            current.isAllowed && current.isRestricted
        ) {
            downstream.emit(value)
        }
    }
}
