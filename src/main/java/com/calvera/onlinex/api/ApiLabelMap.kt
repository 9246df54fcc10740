/*
 * Resolves document labels to paragraph positions on one lazily created background thread, after
 * first asking storage to update the document.
 */
package com.calvera.onlinex.api

import com.calvera.app.storage.AbstractDocStorage
import com.calvera.onlinex.model.Position
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class ApiLabelMap(private val documentStorage: AbstractDocStorage) {

    private val dispatcher by lazy { Executors.newFixedThreadPool(1).asCoroutineDispatcher() }

    suspend fun get(base: String, docNum: String, labels: List<Position.Label>) =
        withContext<Map<Position.Label, Position.Paragraph?>>(dispatcher) {
            // If the update reports false the result is empty; labels with no zone are dropped, so
            // the map may hold fewer keys than the labels given.
            if (documentStorage.updateDocument(base, docNum, true)) labels
                .mapNotNull { label ->
                    documentStorage.getZoneAt(base, docNum, label.label)
                    ?.run { label to Position.Paragraph(par) } }
                .toMap()
            else emptyMap<Position.Label, Position.Paragraph?>()
        }

}
