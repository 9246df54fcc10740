/*
 * Wraps an upstream flow of (previous, current) access pairs so that each collect call collects
 * upstream anew through DocAccessFilterCollector, which forwards only qualifying pairs.
 */
package com.calvera.app.doc.viewer

import search.DocAccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DocAccessFilter(
    private val upstream: Flow<Pair<@kotlin.jvm.JvmSuppressWildcards DocAccess?, @kotlin.jvm.JvmSuppressWildcards DocAccess?>>
) : Flow<Pair<@kotlin.jvm.JvmSuppressWildcards DocAccess?, @kotlin.jvm.JvmSuppressWildcards DocAccess?>> {
    override suspend fun collect(collector: FlowCollector<Pair<DocAccess?, DocAccess?>>) {
        upstream.collect(DocAccessFilterCollector(collector))
    }
}
