package com.calvera.app.doc.viewer

import search.DocAccess

/**
 * Used as a running fold step: (null, A) combined with B gives (A, B).
 */
internal class DocViewModelAccessCombiner {
    // Keeps the last access value as "previous" and pairs it with the new one.
    fun combine(
        pair: Pair<DocAccess?, DocAccess?>,
        access: DocAccess?
    ): Pair<DocAccess?, DocAccess?> = Pair(pair.second, access)
}
